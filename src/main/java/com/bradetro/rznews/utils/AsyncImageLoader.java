/*
 * Loads, on a new thread, the image whose address is the ImageView's tag. It keeps one file per
 * address in FileUtils.IMAGEPATH and downloads the file first if it is missing. It then decodes
 * the file, scales it to the configured height while keeping the aspect ratio, and posts the
 * result through the given Handler. The tag must be a String set before loadBitmap is called.
 */
package com.bradetro.rznews.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;

/**
 * 异步加载图片：地址取自 ImageView 的 tag，经本地图片缓存读取，按高度缩放后交给 Handler 显示
 */
public class AsyncImageLoader {
	private Handler handler;
	private int height;

	public AsyncImageLoader(Handler handler, int height) {
		this.handler = handler;
		this.height = height;
	}

	public void loadBitmap(final ImageView imageView) {
		final String url = (String) imageView.getTag();
		new Thread() {
			@Override
			public void run() {
				File dir = new File(FileUtils.IMAGEPATH);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// The file name comes from the address's hash, so the same address always maps to
				// the same cached file.
				String fileName = FileUtils.IMAGEPATH + File.separator
						+ Integer.toHexString(url.hashCode()) + ".jpg";
				// 本地没有缓存时先下载保存
				if (!new File(fileName).exists()) {
					FileUtils.saveImgFile(url, fileName);
				}
				Bitmap bitmap = FileUtils.readImgFile(fileName);
				// If the download or the decode gave no bitmap, nothing is posted and the view
				// keeps its current image.
				if (bitmap == null) {
					return;
				}
				// A height of 0 or less leaves the bitmap at its decoded size.
				if (height > 0 && bitmap.getHeight() > 0) {
					// Example: a 400x300 image with a height of 150 becomes 200x150. max(1, …)
					// keeps a very tall image at least 1 px wide.
					int width = Math.max(1, bitmap.getWidth() * height / bitmap.getHeight());
					bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
				}
				final Bitmap result = bitmap;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// 行被复用后 tag 已换成别的地址时不再显示
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(result);
						}
					}
				});
			}
		}.start();
	}
}
