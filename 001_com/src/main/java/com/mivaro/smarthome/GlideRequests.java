/*
 * Extends Glide's RequestManager so every request it starts is typed as GlideRequest, and default
 * options set through setRequestOptions are stored as GlideOptions. as is where new builders are
 * made. The parent's asBitmap, asDrawable, asFile, asGif, download and load paths build their
 * requests through as, which is what lets the casts below hold. Default listeners and options set
 * here apply to requests this manager creates afterwards.
 */
package com.mivaro.smarthome;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequests extends RequestManager
{
	/**
	 * Binds the manager to lifecycle so its requests pause, resume and clear with it; treeNode
	 * links it to child managers.
	 */
	public GlideRequests( @NonNull Glide glide, @NonNull Lifecycle lifecycle,
			@NonNull RequestManagerTreeNode treeNode, @NonNull Context context)
	{
		super(glide, lifecycle, treeNode, context);
	}
	
	/**
	 * Makes this method store only a GlideOptions: a plain RequestOptions is applied onto a new
	 * GlideOptions, while a GlideOptions is stored as passed.
	 */
	@Override
	public void setRequestOptions( @NonNull RequestOptions toSet)
	{
		if (toSet instanceof GlideOptions)
		{
			super.setRequestOptions(toSet);
		}
		else
		{
			super.setRequestOptions(new GlideOptions().apply(toSet));
		}
	}
	
	/**
	 * Adds listener to every request this manager starts from now on.
	 */
	@NonNull
	@Override
	public GlideRequests addDefaultRequestListener( RequestListener<Object> listener)
	{
		return (GlideRequests) super.addDefaultRequestListener(listener);
	}
	
	/**
	 * Merges options into the current defaults, whereas setDefaultRequestOptions replaces them.
	 */
	@NonNull
	@Override
	public synchronized GlideRequests applyDefaultRequestOptions( @NonNull RequestOptions options)
	{
		return (GlideRequests) super.applyDefaultRequestOptions(options);
	}
	
	/**
	 * Each typed builder is created here, so later chained calls keep returning GlideRequest.
	 */
	@NonNull
	@Override
	@CheckResult
	public <ResourceType> GlideRequest<ResourceType> as( @NonNull Class<ResourceType> resourceClass)
	{
		return new GlideRequest<>(glide, this, resourceClass, context);
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<Bitmap> asBitmap()
	{
		return (GlideRequest<Bitmap>) super.asBitmap();
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<Drawable> asDrawable()
	{
		return (GlideRequest<Drawable>) super.asDrawable();
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<File> asFile()
	{
		return (GlideRequest<File>) super.asFile();
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<GifDrawable> asGif()
	{
		return (GlideRequest<GifDrawable>) super.asGif();
	}
	
	/**
	 * Returns a File request for model that fetches the source data instead of decoding it.
	 */
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<File> download( @Nullable Object model)
	{
		return (GlideRequest<File>) super.download( model);
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<File> downloadOnly()
	{
		return (GlideRequest<File>) super.downloadOnly();
	}
	
	/**
	 * Replaces the defaults entirely; the parent passes the value through setRequestOptions above.
	 */
	@NonNull
	@Override
	public synchronized GlideRequests setDefaultRequestOptions(@NonNull RequestOptions requestOptions)
	{
		return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
	}
	
	
	
	
	
	
	
	
	
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<Drawable> load( @Nullable Bitmap bitmap)
	{
		// Plain load calls produce Drawable requests, so the load methods narrow to
		// GlideRequest<Drawable>.
		return (GlideRequest<Drawable>) super.load(bitmap);
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<Drawable> load( @Nullable Drawable drawable)
	{
		return (GlideRequest<Drawable>) super.load(drawable);
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<Drawable> load( @Nullable String string)
	{
		return (GlideRequest<Drawable>) super.load(string);
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<Drawable> load( @Nullable Uri uri)
	{
		return (GlideRequest<Drawable>) super.load(uri);
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<Drawable> load( @Nullable File file)
	{
		return (GlideRequest<Drawable>) super.load(file);
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<Drawable> load(
			@DrawableRes @RawRes @Nullable Integer resourceId)
	{
		return (GlideRequest<Drawable>) super.load(resourceId);
	}
	
	@Deprecated
	@Override
	@CheckResult
	public GlideRequest<Drawable> load( @Nullable URL url)
	{
		return (GlideRequest<Drawable>) super.load(url);
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<Drawable> load( @Nullable byte[] model)
	{
		return (GlideRequest<Drawable>) super.load(model);
	}
	
	@NonNull
	@Override
	@CheckResult
	public GlideRequest<Drawable> load( @Nullable Object model)
	{
		return (GlideRequest<Drawable>) super.load(model);
	}
}
