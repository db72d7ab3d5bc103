/*
 * Static helpers that start Glide requests for image views and plain views, each call building its
 * own request from the given context with no shared state. Bean-based methods first turn a bean
 * into a URL: a small path that already contains "http" is used as is, otherwise the host and a
 * path are joined with "/". Requests then add placeholder and error images, centre cropping,
 * low-resolution thumbnails, and sometimes a circular or rounded-corner shape. The sizing methods
 * decode the whole image first and then resize the ImageView's layout params from its pixel size
 * and the screen size.
 */
package com.valteren.newchat.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.valteren.newchat.R;
import com.valteren.newchat.bean.FaceBean;
import com.valteren.newchat.bean.ImageBean;
import com.valteren.newchat.bean.ImageContentBean;
import com.valteren.newchat.constant.Constants;
import com.valteren.newchat.utils.DisplayUtil;
import com.valteren.newchat.utils.DisplayUtils;
import com.valteren.newchat.widget.GlideRoundTransform;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class LoadImage {

    /**
     * A null bean falls back to loading the default image resource as both source and placeholder.
     * Otherwise a non-empty small path goes to a network load. If the small path is empty, a local
     * file is used only when it exists on disk. If neither applies, nothing is loaded and the view
     * keeps whatever it showed before.
     */
    public static void display(Context context, ImageContentBean bean, int default_img, ImageView view) {
        if (null == bean) {
            display(context, default_img, default_img, view);
            return;
        }
        if (!TextUtils.isEmpty(bean.getFdfs_url_s())) {
            // Inside this branch the small path is known to be non-empty, so the inner check
            // always picks it. For example, host "h" and small path "a/b.jpg" load "h/a/b.jpg",
            // while a small path containing "http" is loaded unchanged.
            Glide.with(context).asBitmap()
                .load(!TextUtils.isEmpty(bean.getFdfs_url_s())
                    && bean.getFdfs_url_s().contains("http") ? bean.getFdfs_url_s() : String.format("%s/%s", bean.getHost(), !TextUtils.isEmpty(bean.getFdfs_url_s()) ? bean.getFdfs_url_s() : bean.getFdfs_url()))
                .centerCrop()
                .dontAnimate()
                .placeholder(default_img)
                .error(default_img)
                .into(view);
        } else if (null != bean && !TextUtils.isEmpty(bean.getLocal()) && new File(bean.getLocal()).exists()) {
            displayLocal(context, bean.getLocal(), default_img, view);
        }
    }

    /**
     * 加载单张图片
     */
    public static void display_single(Context context, ImageContentBean bean, final int default_img, final ImageView imageView) {
        // The bean must be non-null. The URL is the small path when it contains "http". Otherwise
        // it is host + "/" + the small path, or host + "/" + the full path when the small path is
        // empty.
        display_single(context, !TextUtils.isEmpty(bean.getFdfs_url_s())
            && bean.getFdfs_url_s().contains("http") ? bean.getFdfs_url_s() : String.format("%s/%s", bean.getHost(), !TextUtils.isEmpty(bean.getFdfs_url_s()) ? bean.getFdfs_url_s() : bean.getFdfs_url()), default_img, imageView);
    }

    /**
     * Decodes at SIZE_ORIGINAL so the callback sees the image's true pixel size, then sizes the
     * view from it. The view must already have layout params, because they are edited in place and
     * a null object would throw. Sizes come from integer division, so fractions are dropped.
     */
    public static void display_single(final Context context, String path, final int default_img, final ImageView imageView) {
        Glide.with(context).asBitmap().load(path).dontAnimate()
            .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    int image_w = resource.getWidth();
                    int image_h = resource.getHeight();
                    int real_width = 0;
                    int real_height = 0;
                    // Portrait images get a fixed height and a width that keeps the aspect ratio.
                    // For example, with a screen height of 1970 the height is (1970 - 50) / 4 =
                    // 480, and a 600x1200 image gets a width of 480 * 600 / 1200 = 240.
                    if (image_h > image_w) {//长图
                        real_height = (DisplayUtil.getScreenDispaly(
                            context)[1] - 50) / 4;//高度取屏幕高度（减50）的四分之一
                        real_width = real_height * image_w / image_h;
                    } else {//宽屏 或 正方形图片
                        real_width = (DisplayUtil.getScreenDispaly(
                            context)[0] / 3) * 2;//宽度取屏幕宽度的三分之二
                        real_height = real_width * image_h / image_w;
                    }
                    ViewGroup.LayoutParams para = imageView.getLayoutParams();
                    para.height = real_height;
                    para.width = real_width;
                    imageView.setImageBitmap(resource);
                }
            });
    }

    /**
     * While loading, the default image is shown, then a thumbnail at half the target size, then
     * the full image. The default image also replaces the result if the load fails.
     */
    public static void display(Context context, String url, int default_img, ImageView imageView) {
        Glide.with(context).load(url)
            .placeholder(default_img)
            .error(default_img)
            .thumbnail(0.5f)
            .into(imageView);
    }

    /**
     * Behaves the same as the plain URL overload, but centre-crops so the image fills the view's
     * bounds.
     */
    public static void displaySquare(Context context, String url, int default_img, ImageView imageView) {
        Glide.with(context).load(url)
            .placeholder(default_img).error(default_img)
            .centerCrop()
            .thumbnail(0.5f)
            .into(imageView);
    }

    /**
     * Has no placeholder or error image, and shows a thumbnail at one tenth of the size first.
     */
    public static void display(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
            .thumbnail(0.1f)
            .into(imageView);
    }

    /**
     * The bitmap is re-encoded as PNG bytes so Glide can decode it like any other source and apply
     * centre cropping. PNG is lossless, so the quality value of 100 does not change the pixels.
     * The user placeholder is shown while decoding runs.
     */
    public static void displayBitmapCircle(final Context context, Bitmap bitmap, final ImageView imageView) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

        byte[] data = baos.toByteArray();
        Glide.with(context).asBitmap().load(data)
            .placeholder(Constants.USER_PLACEHOLDER)
            .centerCrop()
            .thumbnail(0.5f)
            .into(new BitmapImageViewTarget(imageView) {
                // Overriding setResource replaces the target's default behaviour of setting the
                // bitmap directly. The cropped bitmap is wrapped in a circular drawable, so it is
                // drawn clipped to a circle.
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    imageView.setImageDrawable(circularBitmapDrawable);
                }
            });
    }

    /**
     * The String model may be a file path or a URL, and Glide resolves either one. The request is
     * centre-cropped, shows the default image while loading and on failure, and does not animate.
     */
    public static void displayLocal(Context context, String picUrl, int default_img, ImageView imageView) {
        Glide.with(context).load(picUrl)
            .centerCrop()
            .placeholder(default_img)
            .error(default_img)
            .thumbnail(0.5f)
            .dontAnimate()
            .into(imageView);
    }

    /**
     * The small path is loaded as a thumbnail request, so it can appear before the full path
     * finishes. The progress bar is hidden on both success and failure, and a null bar is allowed.
     */
    public static void displayLocal(Context context, ImageBean bean, final ImageView imageView, final ProgressBar bar_pic) {
        RequestBuilder<Drawable> thumbnail = Glide.with(context).load(bean.getPath_s());
        Glide.with(context).load(bean.getPath()).thumbnail(thumbnail).dontAnimate().listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (null != bar_pic)
                    bar_pic.setVisibility(View.GONE);
                // Returning false lets Glide still apply its usual failure handling to the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (null != bar_pic)
                    bar_pic.setVisibility(View.GONE);
                // Returning false lets Glide still place the drawable into the ImageView.
                return false;
            }
        }).into(imageView);
    }

    /**
     * Loads a drawable resource id rather than a URL. It uses the same placeholder, crop and
     * thumbnail settings as the other non-circular loaders.
     */
    public static void display(Context context, int resourceId, int default_img, ImageView imageView) {
        Glide.with(context).load(resourceId).dontAnimate()
            .placeholder(default_img)
            .centerCrop()
            .error(default_img)
            .thumbnail(0.5f)
            .into(imageView);
    }

    /**
     * The user placeholder constant is always used while loading. The default image is shown only
     * if the load fails.
     */
    public static void displayCircle(final Context context, int resourceId, int default_img, final ImageView imageView) {
        Glide.with(context).asBitmap()
            .load(resourceId)
            .placeholder(Constants.USER_PLACEHOLDER)
            .error(default_img)
            .centerCrop()
            .thumbnail(0.5f)
            .into(new BitmapImageViewTarget(imageView) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    imageView.setImageDrawable(circularBitmapDrawable);
                }
            });
    }

    /**
     * Applies the same URL rule as the ImageContentBean overload, with the ternary written the
     * other way round but with the same result. A null face bean shows the default image as a
     * circle.
     */
    public static void displayCircle(Context context, FaceBean faceBean, int default_img, ImageView imageView) {
        if (faceBean == null) {
            displayCircle(context, default_img, default_img, imageView);
        } else {
            displayCircle(context, !TextUtils.isEmpty(faceBean.getFdfs_url_s())
                && faceBean.getFdfs_url_s().contains("http") ? faceBean.getFdfs_url_s() : String.format("%s/%s", faceBean.getHost(), TextUtils.isEmpty(faceBean.getFdfs_url_s()) ? faceBean.getFdfs_url() : faceBean.getFdfs_url_s()), default_img, imageView);
        }
    }

    /**
     * Uses a one-tenth thumbnail, and its circular wrapping matches the resource-id overload.
     */
    public static void displayCircle(final Context context, String url, int default_img, final ImageView imageView) {
        Glide.with(context).asBitmap().load(url)
            .placeholder(Constants.USER_PLACEHOLDER)
            .error(default_img)
            .centerCrop()
            .thumbnail(0.1f)
            .into(new BitmapImageViewTarget(imageView) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    imageView.setImageDrawable(circularBitmapDrawable);
                }
            });
    }

    //圆形图片，可指定占位图
    public static void displayCirclebycai(final Context context, String url, int placid, int default_img, final ImageView imageView) {
        // Unlike displayCircle, the caller picks the loading placeholder as well as the error
        // image.
        Glide.with(context).asBitmap().load(url)
            .placeholder(placid)
            .error(default_img)
            .centerCrop()
            .thumbnail(0.1f)
            .into(new BitmapImageViewTarget(imageView) {
                @Override
                protected void setResource(Bitmap resource) {
                    RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                    circularBitmapDrawable.setCircular(true);
                    imageView.setImageDrawable(circularBitmapDrawable);
                }
            });
    }

    /**
     * When the small path is empty, the bean's local path is loaded instead of a URL. When it is
     * non-empty, the usual URL rule applies, and the inner check always resolves to the small
     * path.
     */
    public static void displayCorner(final Context context, ImageContentBean bean, int default_img, final ImageView imageView) {
        String url = "";
        if (TextUtils.isEmpty(bean.getFdfs_url_s())) {
            url = bean.getLocal();
        } else {
            url = bean.getFdfs_url_s().contains("http") ? bean.getFdfs_url_s() : String.format("%s/%s", bean.getHost(), TextUtils.isEmpty(bean.getFdfs_url_s()) ? bean.getFdfs_url() : bean.getFdfs_url_s());
        }
        // The crop runs before the rounding transform, so the corners are rounded on the final
        // cropped shape rather than on the source image.
        Glide.with(context).asBitmap().load(url)
            .placeholder(default_img)
            .error(default_img)
            .dontAnimate()
            .thumbnail(0.5f)
            .transform(new CenterCrop(), new GlideRoundTransform(context))
            .into(imageView);
    }

    /**
     * Produces the same result as the bean overload when given a URL directly. The crop-then-round
     * transform pair decides the final shape.
     */
    public static void displayCorner(final Context context, String url, int default_img, final ImageView imageView) {
        Glide.with(context).asBitmap().load(url)
            .centerCrop()
            .placeholder(default_img)
            .error(default_img)
            .dontAnimate()
            .thumbnail(0.5f)
            .transform(new CenterCrop(), new GlideRoundTransform(context))
            .into(imageView);
    }

    //居中裁切的圆角图片
    public static void displayCornerbycai(final Context context, String url, int default_img, final ImageView imageView) {
        Glide.with(context).asBitmap().load(url)
            .placeholder(default_img)
            .error(default_img)
            .dontAnimate()
            .thumbnail(0.5f)
            .transform(new CenterCrop(), new GlideRoundTransform(context))
            .into(imageView);
    }

    //圆角图片，占位图为Drawable
    public static void displayCornerWithDrawable(Context context, String url, Drawable d, ImageView view) {
        // Here the placeholder and error image are Drawable objects instead of resource ids. The
        // rounding transform receives 3 as its extra argument.
        Glide.with(context).asBitmap().load(url)
            .centerCrop()
            .placeholder(d)
            .error(d)
            .thumbnail(0.5f)
            .transform(new CenterCrop(), new GlideRoundTransform(context, 3))
            .into(view);
    }

    /**
     * 不裁切的圆角图片加载
     */
    public static void displayNoCropCorner(Context context, String url, int default_img, ImageView imageView) {
        // No crop is applied, so the whole image keeps its aspect ratio inside the rounding
        // transform. The request loads a Drawable rather than a Bitmap.
        Glide.with(context).load(url)
            .placeholder(default_img)
            .error(default_img)
            .thumbnail(0.5f)
            .transform(new GlideRoundTransform(context, 20))
            .into(imageView);
    }

    /**
     * 加载图片作为背景
     */
    public static void displayBackground(Context context, String url, final View view) {
        // SimpleTarget's no-argument constructor requests the original size. The decoded bitmap
        // becomes the view's background instead of an ImageView source.
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                view.setBackground(new BitmapDrawable(resource));
            }
        };
        Glide.with(context).asBitmap().load(url).thumbnail(0.5f).into(target);
    }

    /**
     * The path must be non-null. The ".gif" check ignores case, so "a.GIF" is sent to the GIF
     * loader.
     */
    public static void display_single_circle(final Context context, String path, final ImageView imageView) {
        if (path.toLowerCase().endsWith(".gif")) {
            displyCirclegif(context, path, imageView);
        } else {
            Glide.with(context).asBitmap().load(path).apply(new RequestOptions()
                .placeholder(R.mipmap.icon_img_bg).dontAnimate())
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        int image_w = resource.getWidth();
                        int image_h = resource.getHeight();
                        int real_width = 0;
                        int real_height = 0;
                        // A portrait image keeps its size when its height lies within a quarter to
                        // a half of (screen height - 50). Otherwise it is scaled to a third of
                        // that value. For example, with a screen height of 1970 the bounds are 480
                        // to 960. A 300x1200 image falls outside them, so it becomes 640 high and
                        // 640 * 300 / 1200 = 160 wide.
                        if (image_h > image_w) {//长图
                            if (image_h <= (DisplayUtils.getScreenDispaly(
                                context)[1] - 50) / 2 && image_h >= (DisplayUtils.getScreenDispaly(
                                    context)[1] - 50) / 4) {//高度在屏幕高度的四分之一到二分之一之间时保持原尺寸
                                real_height = image_h;
                                real_width = image_w;
                            } else {
                                real_height = (DisplayUtils.getScreenDispaly(
                                    context)[1] - 50) / 3;//否则高度取屏幕高度的三分之一
                                real_width = real_height * image_w / image_h;
                            }
                        } else {//宽屏 或 正方形图片
                            // For example, a screen width of 1080 gives a limit of 720. A 1000x500
                            // image is wider than the limit, so it becomes 670 wide and 670 * 500
                            // / 1000 = 335 high. A 600x400 image stays at its original size.
                            if (image_w > (DisplayUtils.getScreenDispaly(context)[0] / 3) * 2) {
                                //如果图片宽大于 3分之二 屏幕宽度 ,那么让图片宽度占据3分之二的屏幕
                                real_width = ((DisplayUtils.getScreenDispaly(
                                    context)[0] / 3) * 2) - 50;
                                real_height = real_width * image_h / image_w;
                            } else {
                                //如果图片宽小于 3分之二 屏幕宽度 ,那么不做改变:图片尺寸等于原图大小
                                real_width = image_w;
                                real_height = image_h;
                            }
                        }
                        // The layout params are edited in place, as in display_single, so the view
                        // needs existing params.
                        ViewGroup.LayoutParams para = imageView.getLayoutParams();
                        para.height = real_height;
                        para.width = real_width;
                        imageView.setImageBitmap(resource);
                    }
                });
        }

    }
    /**
     * Nothing happens when the context is null. The GIF's intrinsic size goes through the same
     * rules as display_single_circle.
     */
    public static void displyCirclegif(final Context context, String backgroundimagePath, final ImageView imagView) {
        if (context != null) {
            Glide.with(context).asGif().load(backgroundimagePath).into(new SimpleTarget<GifDrawable>() {

                @Override
                public void onResourceReady(GifDrawable resource, Transition<? super GifDrawable> transition) {
                    int image_w = resource.getIntrinsicWidth();
                    int image_h = resource.getIntrinsicHeight();
                    int real_width = 0;
                    int real_height = 0;
                    if (image_h > image_w) {//长图
                        if (image_h <= (DisplayUtils.getScreenDispaly(
                            context)[1] - 50) / 2 && image_h >= (DisplayUtils.getScreenDispaly(
                                context)[1] - 50) / 4) {//高度在屏幕高度的四分之一到二分之一之间时保持原尺寸
                            real_height = image_h;
                            real_width = image_w;
                        } else {
                            real_height = (DisplayUtils.getScreenDispaly(
                                context)[1] - 50) / 3;//否则高度取屏幕高度的三分之一
                            real_width = real_height * image_w / image_h;
                        }
                    } else {//宽屏 或 正方形图片
                        if (image_w > (DisplayUtils.getScreenDispaly(context)[0] / 3) * 2) {
                            //如果图片宽大于 3分之二 屏幕宽度 ,那么让图片宽度占据3分之二的屏幕
                            real_width = ((DisplayUtils.getScreenDispaly(
                                context)[0] / 3) * 2) - 50;
                            real_height = real_width * image_h / image_w;
                        } else {
                            //如果图片宽小于 3分之二 屏幕宽度 ,那么不做改变:图片尺寸等于原图大小
                            real_width = image_w;
                            real_height = image_h;
                        }
                    }
                    ViewGroup.LayoutParams para = imagView.getLayoutParams();
                    para.height = real_height;
                    para.width = real_width;
                    // The GIF drawable is set on the view first and then started, so its animation
                    // plays inside the resized view.
                    imagView.setImageDrawable(resource);
                    resource.start();
                }
            });
        }
    }
}
