/*
 * Gson exclusion strategy that keeps every class but skips any field named recipeState,
 * createTime, recipePhoto or operationPhoto, at any depth.
 */
package com.mivaro.smarthome.controler.recipe;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public class UpdateRecipeExclusionStrategy implements ExclusionStrategy {
	
	@Override
	public boolean shouldSkipClass(Class<?> clazz) {
		return false;
	}
	@Override
	public boolean shouldSkipField(FieldAttributes attributes) {
		return "recipeState".equals(attributes.getName())||"createTime".equals(attributes.getName())||"recipePhoto".equals(attributes.getName())||"operationPhoto".equals(attributes.getName());
	}	
}
