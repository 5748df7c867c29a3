/*
 * Stores arbitrary values in a HashMap keyed by ContextKey, so the steps of one AST processing run
 * can share state; get returns null for a key that was never put.
 */
package com.mivaro.eclipse.aop.ast.context;

import com.mivaro.eclipse.aop.ast.enums.ContextKey;

import java.util.HashMap;
import java.util.Map;

/**
 * ast处理流程上下文环境
 * 
 *
 */
public class ASTProcessContext {

	private Map<ContextKey, Object> data = new HashMap<>();

	public Object get(ContextKey key) {
		return data.get(key);
	}

	public void put(ContextKey key, Object obj) {
		data.put(key, obj);
	}

}
