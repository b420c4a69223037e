/*
 * Static image utilities. They write bitmaps to JPEG files, create timestamped files under the
 * app's external Pictures/JCAM folder, and copy a local image or download it on an AsyncTask
 * before handing the new path to a FileSavedListener. They also decode bytes, files and content
 * URIs into bitmaps with sample sizes. copyOrDownload and copyFile both take their destination
 * from createImageFile, and fixImageOrientation chains decodeSampledBitmap, an EXIF rotation and
 * saveBitmap to rewrite a photo at its own path. The display helpers put partner logo bytes into
 * an ImageView and fall back to a bundled logo when the bytes are null.
 */
package br.com.brisaro.am2.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import br.com.brisaro.am2.R;
import br.com.brisaro.am2.activity.FloorPlanActivity;
import br.com.brisaro.am2.cloud.mvp.floorplan.ActiveCloudFloorPlan;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageHelper {

	/**
	 * Deletes any existing file at the path, then writes the bitmap through saveAsJpeg. The result
	 * is JPEG whatever extension the path has, and the return is the absolute path, or null if
	 * saveAsJpeg hit an IOException.
	 */
	public static String saveBitmap(Bitmap bitmap, String filePath)
			throws IOException {

		File imageFile = new File(filePath);
		if (imageFile.exists())
			imageFile.delete();

		imageFile = new File(filePath);
		return ImageHelper.saveAsJpeg(bitmap, imageFile);
	}

	/**
	 * Only builds a File object and does not create the file on disk. It returns null when
	 * external storage is not mounted or the JCAM folder cannot be made. The name has one-second
	 * resolution, so two calls within the same second give the same path.
	 */
	public static File createImageFile() {

		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			File storageDir = new File(
					JCAMApplication
							.getContext()
							.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
					"JCAM");
			if (!storageDir.exists()) {
				if (!storageDir.mkdirs()) {
					return null;
				}
			}

			// Create an image file name
			String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
					.format(new Date());
			String imageFileName = "IMG_" + timeStamp + ".png";
			return new File(storageDir.getPath() + File.separator
					+ imageFileName);
		}

		return null;
	}

	/**
	 * First treats imageUrl as a local path. Any exception from copyFile, such as a missing source
	 * or a null destination, falls back to an asynchronous download into a fresh file. The method
	 * then returns before the download ends, and the listener later runs on the task's worker
	 * thread.
	 */
	public static void copyOrDownload(String imageUrl,
			FileSavedListener fileSavedListener) throws IOException {
		try {
			ImageHelper.copyFile(new File(imageUrl), fileSavedListener);
		} catch (Exception ex) {
			File imageFile = ImageHelper.createImageFile();
			if (imageFile == null)
				throw new IOException("Could not create image file");
			String path = imageFile.getAbsolutePath();

			ImageHelper.ImageDownloadTask imageDownloadTask = new ImageHelper.ImageDownloadTask(
					imageUrl, path, fileSavedListener);

			imageDownloadTask.execute();
		}
	}

	/**
	 * Copies in 1 KB chunks, and the nested finally blocks close both streams even when a read or
	 * write fails. The listener receives the destination path only after both streams are closed,
	 * and an SQLException it throws is printed rather than rethrown.
	 */
	public static void copyFile(File source,
			FileSavedListener fileSavedListener) throws IOException {
		File dest = createImageFile();
		InputStream in = new FileInputStream(source);
		try {
			OutputStream out = new FileOutputStream(dest);
			try {
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}

		try {
			fileSavedListener.onFileSaved(dest.getAbsolutePath());
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * PNG is lossless, so the quality value of 100 does not change the output.
	 */
	public static byte[] toPngBytes(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		Log.v("bimap", bitmap.toString());
		return stream.toByteArray();
	}

	public static byte[] getDefaultLogoBytes() {

		Bitmap logo = BitmapFactory.decodeResource(
				JCAMApplication.getContext().getResources(),
				R.drawable.img_logo_jfl_default);

		return toPngBytes(logo);
	}

	/**
	 * Receives the absolute path of a finished copy or download. The SQLException it may throw is
	 * caught and printed by every caller in this class.
	 */
	public interface FileSavedListener {
		public void onFileSaved(String filePath) throws SQLException;
	}

	/**
	 * Ignores its execute() parameters and uses the url, path and listener given to the
	 * constructor. doInBackground runs performDownload, and onPostExecute and onProgressUpdate
	 * forward to the empty hooks onResult and onProgress.
	 */
	private static class ImageDownloadTask extends
			AsyncTask<String, Void, String> {
		@Override
		protected void onPostExecute(String result) {
			onResult(result);
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			onProgress(values);
		}

		private String url;
		private String filePath;
		private FileSavedListener listener;

		public ImageDownloadTask(String url, String filePath,
				FileSavedListener listener) {
			this.url = url;
			this.filePath = filePath;

			this.listener = listener;
		}

		protected void onProgress(Void... value) {
		}

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Writes the body only on HTTP 200, in 4 KB chunks, and any other status throws an
		 * IOException. The finally block disconnects the connection on every path.
		 */
		private void download(String url, String filePath) throws IOException {
			URL mUrl = new URL(url);
			HttpURLConnection httpConnection = (HttpURLConnection) mUrl
					.openConnection();
			try {
				int responseCode = httpConnection.getResponseCode();

				if (responseCode == HttpURLConnection.HTTP_OK) {
					InputStream in = httpConnection.getInputStream();
					try {
						FileOutputStream out = new FileOutputStream(filePath);
						try {
							byte[] buf = new byte[4096];
							int len = 0;
							while ((len = in.read(buf)) != -1) {
								out.write(buf, 0, len);
							}
						} finally {
							out.close();
						}
					} finally {
						in.close();
					}
				} else {
					Log.d("ImageHelper",
							"No file to download. Server replied HTTP code: "
									+ responseCode);
					throw new IOException("Server replied HTTP code: "
							+ responseCode);
				}
			} finally {
				httpConnection.disconnect();
			}
		}

		/**
		 * The downloading flags on ActiveCloudFloorPlan and FloorPlanActivity are reset only when
		 * both the download and the listener succeed. An exception is printed, and filePath is
		 * returned either way.
		 */
		protected String performDownload(String... params) {
			try {
				download(url, filePath);

				listener.onFileSaved(filePath);

				ActiveCloudFloorPlan.setDownloadingImage(false);
				FloorPlanActivity.setDownloadingImage(false);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SQLException e) {
				e.printStackTrace();
			}

			return filePath;
		}

		@Override
		protected String doInBackground(String... params) {
			return performDownload(params);
		}

		protected void onResult(String result) {
		}
	}

	/**
	 * Overwrites destFile with JPEG at quality 100. It returns the absolute path, or logs the
	 * IOException and returns null.
	 */
	public static String saveAsJpeg(Bitmap bitmap, File destFile) {
		try {
			FileOutputStream out = new FileOutputStream(destFile);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
			} finally {
				out.close();
			}
			return destFile.getAbsolutePath();

		} catch (IOException exception) {
			Log.e("GeneralError", exception.getMessage(), exception);
			return null;
		}
	}

	/**
	 * Does not check the result of delete(). Any exception, such as a null path rejected by File,
	 * is printed and swallowed.
	 */
	public static void deleteFile(String filePath) {

		try {
			File file = new File(filePath);
			if (file.exists())
				file.delete();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Divides the shorter source side by the matching requested side. Example: a 4000x3000 source
	 * against 800x600 picks the height, and round(3000/600) gives 5. The result is 1 when both
	 * sides already fit. It can be 0 when the chosen side is under half its target, e.g. a
	 * 1000x100 source against 100x1000.
	 */
	public static int calculateInSampleSize(int srcWidth, int srcHeight,
			int reqWidth, int reqHeight) {

		int inSampleSize = 1;

		if (srcWidth > reqWidth || srcHeight > reqHeight) {
			if (srcWidth < srcHeight)
				inSampleSize = Math.round((float) srcWidth / (float) reqWidth);
			else
				inSampleSize = Math.round((float) srcHeight / (float) reqHeight);
		}

		return inSampleSize;

	}

	/**
	 * The first decode only fills outWidth and outHeight. The computed size is then doubled, so
	 * the 4000x3000 to 800x600 case becomes 10. inJustDecodeBounds must be false again before
	 * these options can decode pixels.
	 */
	public static BitmapFactory.Options createSampledOptions(String filePath,
			int reqWidth, int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();

		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		options.inSampleSize = calculateInSampleSize(options.outWidth,
				options.outHeight, reqWidth, reqHeight);

		options.inJustDecodeBounds = false;

		options.inSampleSize *= 2;

		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inDither = false;

		return options;
	}

	/**
	 * Overrides the computed sample size with 1, so the file decodes at full resolution with the
	 * ARGB_8888 and no-dither settings, and reqWidth and reqHeight have no effect on the result.
	 */
	public static Bitmap decodeSampledBitmap(String filePath, int reqWidth,
			int reqHeight) {
		BitmapFactory.Options options = createSampledOptions(filePath, reqWidth,
				reqHeight);
		options.inSampleSize = 1;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * Decodes the bytes synchronously on the calling thread. Null bytes show the bundled menu
	 * logo.
	 */
	public static void setPartnerImage(Context context, byte[] partnerImage,
			ImageView imageView) {

		if (partnerImage != null) {
			Log.d("-JFL-", "(ImageHelper) partnerImage is not null");
			imageView
					.setImageDrawable(new BitmapDrawable(context.getResources(),
							BitmapFactory.decodeByteArray(partnerImage, 0,
									partnerImage.length)));
		} else {
			Log.d("-JFL-", "(ImageHelper) partnerImage is null");
			imageView.setImageResource(R.drawable.img_logo_jfl_menu);
		}
	}

	/**
	 * Glide loads the image asynchronously. usingPasport applies a circle crop to both the given
	 * bytes and the fallback logo, so both appear in the same shape.
	 */
	public static void loadImage(Context context, byte[] partnerImage,
			ImageView imageView, boolean usingPasport) {

		if (partnerImage != null) {
			if (usingPasport) {
				Glide.with(context).load(partnerImage)
						.apply(RequestOptions.circleCropTransform())
						.into(imageView);
			} else {
				Glide.with(context).load(partnerImage).into(imageView);
			}
		} else {
			if (usingPasport) {
				Glide.with(context).load(R.drawable.img_logo_jfl_menu)
						.apply(RequestOptions.circleCropTransform())
						.into(imageView);
			} else {
				Glide.with(context).load(R.drawable.img_logo_jfl_menu)
						.into(imageView);
			}
		}
	}

	/**
	 * Returns false when decodeBytes yields null or throws, for example on null input or on
	 * setHasAlpha over a failed decode. The 100x100 arguments do not affect the decode.
	 */
	public static boolean isDecodable(byte[] b) {
		try {
			Bitmap bitmap = decodeBytes(b, 100, 100, LowAlertType.LOW);
			return (bitmap != null);
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * The bounds pass here leaves outWidth and outHeight unused, and only the LowAlertType decides
	 * the sample size. For LOW, the options' default sample size of 0 becomes max(0,1)*2 = 2,
	 * halving each side, while LOW_NEW_PLACE uses 4 and any other type decodes at full size. A
	 * failed decode returns null, so setHasAlpha throws a NullPointerException.
	 */
	public static Bitmap decodeBytes(byte[] b, int reqWidth, int reqHeight,
			LowAlertType alertLevelLowType) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(b, 0, b.length, options);

		if (alertLevelLowType == LowAlertType.LOW) {
			options.inSampleSize = Math.max(options.inSampleSize, 1) * 2;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inDither = false;
		}

		if (alertLevelLowType == LowAlertType.LOW_NEW_PLACE) {
			options.inSampleSize = 4;
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			options.inDither = false;
		}

		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length, options);
		bitmap.setHasAlpha(true);
		return bitmap;
	}

	/**
	 * The cast throws ClassCastException for any drawable that is not a BitmapDrawable. Quality 70
	 * affects lossy formats such as JPEG.
	 */
	public static byte[] drawableToBytes(Drawable drawable,
			Bitmap.CompressFormat compressFormat) {

		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();

		int quality = 70;

		bitmap.compress(compressFormat, quality, stream);

		return stream.toByteArray();
	}

	/**
	 * Returns a BitmapDrawable's own bitmap object when it has one. Otherwise it draws the
	 * drawable into a new ARGB_8888 bitmap at its intrinsic size, or at 1x1 when that size is not
	 * positive. setBounds changes the bounds of the drawable passed in.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {

		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = ((BitmapDrawable) drawable);

			if (bitmapDrawable.getBitmap() != null) {
				return bitmapDrawable.getBitmap();
			}
		}

		Bitmap bitmap;

		if (drawable.getIntrinsicWidth() <= 0
				|| drawable.getIntrinsicHeight() <= 0) {
			bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		} else {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		}

		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);

		return bitmap;
	}

	/**
	 * Opens the URI twice because the bounds-only pass consumes the first stream. An outWidth or
	 * outHeight of -1 means the stream could not be decoded, which returns null. The longest side
	 * is brought near 192 px: for a 1000 px side, integer division gives 1000/192 = 5, sample size
	 * 4, and about 250 px. Any longest side up to 383 decodes at full size.
	 */
	public static Bitmap decodeUri(Uri selectedImage, Context context)
			throws IOException {

		InputStream input = context.getContentResolver().openInputStream(
				selectedImage);
		BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
		onlyBoundsOptions.inJustDecodeBounds = true;
		onlyBoundsOptions.inDither = true;// optional
		onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;// optional
		BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
		input.close();
		if ((onlyBoundsOptions.outWidth == -1)
				|| (onlyBoundsOptions.outHeight == -1))
			return null;

		int originalSize = (onlyBoundsOptions.outHeight > onlyBoundsOptions.outWidth) ? onlyBoundsOptions.outHeight
				: onlyBoundsOptions.outWidth;

		double ratio = (originalSize > 192) ? (originalSize / 192) : 1.0;

		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inSampleSize = powerOfTwoSampleSize(ratio);
		bitmapOptions.inDither = true;
		bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		input = context.getContentResolver().openInputStream(selectedImage);
		Bitmap bitmap = BitmapFactory
				.decodeStream(input, null, bitmapOptions);

		input.close();

		return bitmap;
	}

	/**
	 * calculate inSampleSize to use in bitmap options during decoding
	 * 
	 * @param ratio scale ratio between the original and the wanted size
	 * @return the highest power of two not above the ratio, at least 1
	 */
	private static int powerOfTwoSampleSize(double ratio) {
		// Example: a ratio of 5.0 floors to 5, and highestOneBit gives 4. A ratio below 1 floors
		// to 0, whose highest bit is 0, so the method returns 1.
		int k = Integer.highestOneBit((int) Math.floor(ratio));
		if (k == 0)
			return 1;
		else
			return k;
	}

	/**
	 * Handles only the EXIF 90, 180 and 270 orientations, and flipped or transposed orientations
	 * are saved without rotation. The rotated bitmap is written back as JPEG at the same path and
	 * returned. An IOException from EXIF reading is logged and returns null.
	 */
	@SuppressLint("LongLogTag")
	public static Bitmap fixImageOrientation(String filePath, int rotation,
			@SuppressWarnings("SameParameterValue") int reqWidth,
			@SuppressWarnings("SameParameterValue") int reqHeight) {

		try {
			Bitmap bitmap = decodeSampledBitmap(filePath, reqWidth, reqHeight);

			if (bitmap != null) {
				ExifInterface exif = new ExifInterface((filePath));

				int orientation = exif
						.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

				Log.e("orientation", orientation + "");

				Matrix matrix = new Matrix();

				// Each branch builds a new filtered bitmap with the matrix rotation applied, so
				// width and height swap for 90 and 270.
				if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
					matrix.postRotate(180);
					Log.e("in orientation", orientation + "");
					bitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), matrix, true); // rotating
																					// bitmap
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
					matrix.postRotate(90);
					Log.e("in orientation", orientation + "");
					bitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), matrix, true); // rotating
																					// bitmap
				} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
					matrix.postRotate(270);
					Log.e("in orientation", orientation + "");
					bitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), matrix, true); // rotating
																					// bitmap
				}

				// Runs even when no rotation applied, so every decodable file is re-encoded
				// through saveBitmap.
				saveBitmap(bitmap, filePath);
			} else {
				// An undecodable file stays as it is, and the caller's error path takes over.
				throw new IllegalArgumentException("Image cannot be decoded: " + filePath);
			}

			return bitmap;
		} catch (IOException ioException) {
			Log.e("fixImageOrientation::GeneralError",
					ioException.getMessage(), ioException);
			return null;
		}
	}

}
