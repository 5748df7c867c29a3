/*
 * Wraps Glide's RequestBuilder so every fluent option call returns a GlideRequest instead of the
 * base builder type, which lets callers keep chaining without casting. Each override only forwards
 * to the parent method and casts the result. Each cast depends on the parent returning an object
 * whose runtime class is GlideRequest. That holds because builders here come from GlideRequests.as
 * or from the copy constructor, and clone keeps the runtime class. A request starts in one of
 * those two ways, collects options through chained calls, takes a model through a load overload,
 * and is then handed to Glide to run.
 */
package com.mivaro.smarthome;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;
import java.util.List;

public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable
{
	/**
	 * Copy constructor that builds a builder for transcodeClass starting from the state of other;
	 * getDownloadOnlyRequest uses it to turn this request into a File request.
	 */
	public GlideRequest( @NonNull Class<TranscodeType> transcodeClass,
	            @NonNull RequestBuilder<?> other)
	{
		super(transcodeClass, other);
	}
	
	/**
	 * Creates a fresh builder bound to a Glide instance and its request manager; GlideRequests.as
	 * calls this for every typed request it hands out.
	 */
	public GlideRequest( @NonNull Glide glide, @NonNull RequestManager requestManager,
						 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context)
	{
		super(glide, requestManager, transcodeClass, context);
	}
	
	/**
	 * Appends listener to any already set, whereas listener below replaces all previously set
	 * listeners with the given one.
	 */
	@Override
	@NonNull
	@CheckResult
	public GlideRequest<TranscodeType> addListener( @Nullable RequestListener<TranscodeType> listener)
	{
		return (GlideRequest<TranscodeType>) super.addListener(listener);
	}
	
	/**
	 * Scales the image so it fills the target and crops the overflow; centerInside and fitCenter
	 * instead keep the whole image visible.
	 */
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> centerCrop()
	{
		return (GlideRequest<TranscodeType>) super.centerCrop();
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> centerInside()
	{
		return (GlideRequest<TranscodeType>) super.centerInside();
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> circleCrop()
	{
		return (GlideRequest<TranscodeType>) super.circleCrop();
	}
	
	/**
	 * Sets the class the resource is decoded into before it is transcoded to TranscodeType.
	 */
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> decode(
			@NonNull Class<?> resourceClass)
	{
		return (GlideRequest<TranscodeType>) super.decode(resourceClass);
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> disallowHardwareConfig()
	{
		return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> diskCacheStrategy(
			@NonNull DiskCacheStrategy strategy)
	{
		return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> dontAnimate()
	{
		return (GlideRequest<TranscodeType>) super.dontAnimate();
	}
	
	/**
	 * Clears the transformations set so far, so call order matters: transform calls made after
	 * this one still apply.
	 */
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> dontTransform()
	{
		return (GlideRequest<TranscodeType>) super.dontTransform();
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> downsample(
			@NonNull DownsampleStrategy strategy)
	{
		return (GlideRequest<TranscodeType>) super.downsample(strategy);
	}
	
	/**
	 * Used together with encodeQuality when a bitmap is compressed, where quality follows Bitmap
	 * compression's 0 to 100 scale.
	 */
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> encodeFormat(
			@NonNull Bitmap.CompressFormat format)
	{
		return (GlideRequest<TranscodeType>) super.encodeFormat(format);
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> encodeQuality(int quality)
	{
		return (GlideRequest<TranscodeType>) super.encodeQuality(quality);
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> fitCenter()
	{
		return (GlideRequest<TranscodeType>) super.fitCenter();
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> format( @NonNull DecodeFormat format)
	{
		return (GlideRequest<TranscodeType>) super.format(format);
	}
	
	/**
	 * Picks the video frame at frameTimeMicros; for example, 2000000 selects the frame two seconds
	 * in.
	 */
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> frame( long frameTimeMicros)
	{
		return (GlideRequest<TranscodeType>) super.frame(frameTimeMicros);
	}
	
	/**
	 * Builds a separate File request from this builder's state through the copy constructor, then
	 * layers DOWNLOAD_ONLY_OPTIONS on top of the options already set here.
	 */
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<File> getDownloadOnlyRequest() {
		return new GlideRequest<File>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> listener(
			@Nullable RequestListener<TranscodeType> listener)
	{
		return (GlideRequest<TranscodeType>) super.listener(listener);
	}
	
	/**
	 * When true, the load fails instead of fetching the model if the resource is not already
	 * cached.
	 */
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean only)
	{
		return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(only);
	}
	
	/**
	 * The optional variants apply the same crop or fit, but skip resource types with no registered
	 * transformation instead of raising an error as the plain variants do.
	 */
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> optionalCenterCrop()
	{
		return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> optionalCenterInside()
	{
		return (GlideRequest<TranscodeType>) super.optionalCenterInside();
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> optionalCircleCrop()
	{
		return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> optionalFitCenter()
	{
		return (GlideRequest<TranscodeType>) super.optionalFitCenter();
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> priority( @NonNull Priority priority)
	{
		return (GlideRequest<TranscodeType>) super.priority(priority);
	}
	
	/**
	 * Stores a typed decode or encode option; the generic signature forces y to match the Option's
	 * declared type at compile time.
	 */
	@NonNull
	@Override
	@CheckResult
	public <Y> GlideRequest<TranscodeType> set(
			@NonNull Option<Y> option, @NonNull Y y)
	{
		return (GlideRequest<TranscodeType>) super.set(option, y);
	}
	
	/**
	 * Mixes key into the cache key, so changing the key forces a fresh load instead of reusing a
	 * cached resource for the same model.
	 */
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> signature( @NonNull Key key)
	{
		return (GlideRequest<TranscodeType>) super.signature(key);
	}
	
	/**
	 * Scales the target size before loading; for example, 0.5 on a 400 by 200 target decodes at
	 * 200 by 100.
	 */
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier)
	{
		return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> skipMemoryCache(boolean skip)
	{
		return (GlideRequest<TranscodeType>) super.skipMemoryCache(skip);
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> theme( @Nullable Resources.Theme theme)
	{
		return (GlideRequest<TranscodeType>) super.theme(theme);
	}
	
	/**
	 * Timeout in milliseconds for fetching the model over the network.
	 */
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> timeout( int timeout)
	{
		return (GlideRequest<TranscodeType>) super.timeout(timeout);
	}
	
	/**
	 * Deprecated counterpart of the varargs transform further down; both pass the same array to
	 * the parent.
	 */
	@NonNull
	@Override
	@Deprecated
	@CheckResult
	public GlideRequest<TranscodeType> transforms(
			@NonNull Transformation<Bitmap>... transformations)
	{
		return (GlideRequest<TranscodeType>) super.transforms(transformations);
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> transition(
			@NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions)
	{
		return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> useAnimationPool(boolean useAnimationPool)
	{
		return (GlideRequest<TranscodeType>) super.useAnimationPool(useAnimationPool);
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean useUnlimitedSourceGeneratorsPool)
	{
		return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(
				useUnlimitedSourceGeneratorsPool);
	}
	
	/**
	 * Merges requestOptions into this builder, and its values override matching ones already set,
	 * so call order decides which value wins.
	 */
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> apply( @NonNull BaseRequestOptions<?> requestOptions)
	{
		return (GlideRequest<TranscodeType>) super.apply(requestOptions);
	}
	
	/**
	 * Shown when the model is null, unlike error, which is shown when a load of a non-null model
	 * fails.
	 */
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> fallback( @Nullable Drawable drawable)
	{
		return (GlideRequest<TranscodeType>) super.fallback(drawable);
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> optionalTransform(
			@NonNull Transformation<Bitmap> transformation)
	{
		return (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
	}
	
	/**
	 * Loads at exactly width by height pixels instead of the target's size; override(size) uses
	 * one value for both sides.
	 */
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> override( int width, int height)
	{
		return (GlideRequest<TranscodeType>) super.override(width, height);
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> placeholder( @Nullable Drawable drawable)
	{
		return (GlideRequest<TranscodeType>) super.placeholder(drawable);
	}
	
	/**
	 * The cast holds because Object cloning keeps the runtime class, so the copy is still a
	 * GlideRequest.
	 */
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> clone()
	{
		return (GlideRequest<TranscodeType>) super.clone();
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> fallback(
			@DrawableRes int resourceId)
	{
		return (GlideRequest<TranscodeType>) super.fallback(resourceId);
	}
	
	@NonNull
	@Override
	@CheckResult
	public <Y> GlideRequest<TranscodeType> optionalTransform(
			@NonNull Class<Y> resourceClass,
			@NonNull Transformation<Y> transformation)
	{
		return (GlideRequest<TranscodeType>) super.optionalTransform(resourceClass,
				transformation);
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> override( int size)
	{
		return (GlideRequest<TranscodeType>) super.override(size);
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> placeholder(
			@DrawableRes int resourceId)
	{
		return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> transform(
			@NonNull Transformation<Bitmap> transformation)
	{
		return (GlideRequest<TranscodeType>) super.transform(transformation);
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> error( @Nullable Drawable drawable)
	{
		return (GlideRequest<TranscodeType>) super.error(drawable);
	}
	
	/**
	 * Runs thumbnailRequest alongside the main request and shows its result until the main request
	 * finishes.
	 */
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> thumbnail(
			@Nullable RequestBuilder<TranscodeType> thumbnailRequest)
	{
		return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequest);
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> transform(
			@NonNull Transformation<Bitmap>... transformations)
	{
		return (GlideRequest<TranscodeType>) super.transform(transformations);
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> error( @DrawableRes int resourceId)
	{
		return (GlideRequest<TranscodeType>) super.error(resourceId);
	}
	
	@NonNull
	@Override
	@SafeVarargs
	@CheckResult
	public final GlideRequest<TranscodeType> thumbnail(
			@Nullable RequestBuilder<TranscodeType>... thumbnailRequests)
	{
		return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequests);
	}
	
	@NonNull
	@Override
	@CheckResult
	public <Y> GlideRequest<TranscodeType> transform(
			@NonNull Class<Y> resourceClass,
			@NonNull Transformation<Y> transformation)
	{
		return (GlideRequest<TranscodeType>) super.transform(resourceClass, transformation);
	}
	
	/**
	 * Starts errorRequest when this request fails, so a backup model can be tried.
	 */
	@NonNull
	@Override
	public GlideRequest<TranscodeType> error(
			@Nullable RequestBuilder<TranscodeType> errorRequest)
	{
		return (GlideRequest<TranscodeType>) super.error(errorRequest);
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> thumbnail(
			@Nullable List<RequestBuilder<TranscodeType>> thumbnailRequests)
	{
		return (GlideRequest<TranscodeType>) super.thumbnail(thumbnailRequests);
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> error( Object o)
	{
		return (GlideRequest<TranscodeType>) super.error(o);
	}
	
	/**
	 * Loads the same model at sizeMultiplier of the target size as the thumbnail; for example, 0.1
	 * on a 1000 pixel wide target gives a 100 pixel wide preview.
	 */
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> thumbnail(
			float sizeMultiplier)
	{
		return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
	}
	
	
	
	
	
	
	
	
	
	
	/**
	 * Each load overload only sets the model; nothing is fetched until the builder is passed to
	 * into or submit.
	 */
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> load( @Nullable Object model)
	{
		return (GlideRequest<TranscodeType>) super.load(model);
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> load( @Nullable Bitmap bitmap)
	{
		return (GlideRequest<TranscodeType>) super.load(bitmap);
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> load( @Nullable Drawable drawable)
	{
		return (GlideRequest<TranscodeType>) super.load(drawable);
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> load( @Nullable String string)
	{
		return (GlideRequest<TranscodeType>) super.load(string);
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> load( @Nullable Uri uri)
	{
		return (GlideRequest<TranscodeType>) super.load(uri);
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> load( @Nullable File file)
	{
		return (GlideRequest<TranscodeType>) super.load(file);
	}
	
	/**
	 * Takes an Android drawable or raw resource id as the model.
	 */
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> load(
			@DrawableRes @Nullable @RawRes Integer resourceId)
	{
		return (GlideRequest<TranscodeType>) super.load(resourceId);
	}
	
	@Deprecated
	@CheckResult
	@Override
	public GlideRequest<TranscodeType> load( @Nullable URL url)
	{
		return (GlideRequest<TranscodeType>) super.load(url);
	}
	
	/**
	 * Uses the given in-memory bytes as the model to decode.
	 */
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<TranscodeType> load( @Nullable byte[] model)
	{
		return (GlideRequest<TranscodeType>) super.load(model);
	}
}
