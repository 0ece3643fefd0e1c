/*
 * Image layer that loads a picture from a URI at a size matched to its layout. It applies a crop
 * filter and then a GPU filter, and keeps the result in a bitmap holder. Loading reads bounds and
 * rotation, decodes with a computed sample size and filters. If filtering runs out of memory, it
 * retries once at half resolution. Width, height, corner points and the display matrix are then
 * derived from the filtered bitmap. The matrix is rebuilt from scale, user rotation, flips and a
 * position mode, and its mapped corners give bounds and current scale.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Parcelable;

public abstract class ImageItem3 extends BaseItem {

	public Bitmap getCurrentBitmap(){
		return bitmapHolder.getBitmap();
	}
	/** The filtered bitmap when there is one, else the original (getOriginalBitmap): the blurred sides are made from it, as Save makes them. */
	public Bitmap getBitmapFromHolder(){
		return bitmapHolder.getBitmap();
	}
	
	
	
	
	public int maxDimension(int a, int b ){
		return Math.max(a, b);
	}

	
	
	/**
	 * Rotation read for the URI while loading. It picks which original side getScaledWidth2 uses
	 * and rotates the crop filter; the matrix uses degree instead.
	 */
	public int rotation=0;
	/**
	 * Long side over short side of the loaded bitmap, e.g. 1.5 for 1200x800; it is unchanged when
	 * either side is zero.
	 */
	public float fullModeScale=1;
	/**
	 * Source size before sampling, from the bounds pass; it feeds sample-size math and saved
	 * state.
	 */
	public int orgImageWidth=0;
	public int orgImageHeight=0;
	/**
	 * Placement used by applyFitMatrix: 2 covers the layout, 3 and 4 align to the top-left, 5 and
	 * 6 align to the bottom-right, and any other value stays centred.
	 */
	public int positionMode=1;
	
	public FilterItem cropFilter=new FilterItem();
	public GpuFilter  gpuFilter =new GpuFilter ();
	
	public int sampleSize=0;
	
	public Bitmap mFilteredBitmap;
	public Matrix mInitialMatrix=new Matrix();
	
	public FilteredBitmapCache bitmapHolder=new FilteredBitmapCache();

	
	/**
	 * Crop runs first. A valid result becomes the holder's source, and work continues from the
	 * holder's bitmap. The GPU filter runs on that, and its output is stored back in the holder. A
	 * bitmap with a null config is first copied to ARGB_8888 and the original is recycled.
	 */
	public Bitmap applyFilters(Bitmap bmp) {
		if(cropFilter!=null){
			bmp=cropFilter.apply(bmp);
			Logger2.info("ImageItem", "mCropFilter="+bmp);
		}
		if (BitmapUtils.isValid(bmp)) {
			bitmapHolder.setSource(bmp);
			bmp = bitmapHolder.getBitmap();
		}

		if (gpuFilter != null) {
			if(BitmapUtils.isValid(bmp) && bmp.getConfig() == null){
				Bitmap newBmp = bmp.copy(bmp.getConfig() == null ? Bitmap.Config.ARGB_8888: bmp.getConfig(),true);
				BitmapUtils.recycle(bmp);
				bmp = newBmp;
			}
						bmp = gpuFilter.apply(bmp);
						Logger2.info("ImageItem", "mGPUFilter="+bmp);
						bitmapHolder.setBitmap(bmp);
		}
		return bmp;
	}

	@Override
	public int measure(int shortEdge, int longEdge) {
		// The lock is class-wide, so it also orders this release against holder swaps in other
		// instances that take it.
		synchronized (ImageItem3.class) {
				if (bitmapHolder != null) {
					bitmapHolder.release();
				}
		}
		Bitmap bmp;
		int max = maxDimension(shortEdge, longEdge);
		int sampleSize = BitmapUtils.computeSampleSize(max, max, orgImageWidth, orgImageHeight);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = sampleSize;
		bmp = BitmapUtils.decodeUri(context, fileUri, opts, 1);
		if(!BitmapUtils.isValid(bmp)){
			Logger2.info("ImageItem", "bmp not valid when beforeSave!!!!");
			return 773;
		}
		mFilteredBitmap=applyFilters(bmp);
		if(!BitmapUtils.isValid(mFilteredBitmap)){
			Logger2.info("ImageItem", "mFilteredBitmap not valid when beforeSave!!!!");
			return 262;
		}
		return 0;
	}
	
	
	
	
	
	

	public ImageSource primarySource;
	public ImageSource secondarySource;
	public ImageSource tertiarySource;
	public boolean isMatrixChanged(){
		return !mInitialMatrix.equals(matrix);
	}

	
	
	@Override
	public void update() {
		synchronized (ImageItem3.class) {
			if (bitmapHolder != null)
				bitmapHolder.release();
		}
	}
	
	
	
	
	
	/**
	 * Links the holder to the GPU filter before loading, then decodes fileUri at layout size. kind
	 * becomes 0 only on success, and an exception yields false.
	 */
	public boolean initialize() {
		boolean ret = false;
		try {
			bitmapHolder.renderer = gpuFilter;
			ret = loadFromUri(fileUri);
			if (ret) {
				kind = 0;
			}
		} catch (Exception e) {
			Logger2.error("ImageItem", "InitException", e);
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	public Uri fileUri;

	public boolean loadFromUri(Uri uri) {
		
		int w = layoutWidth;
		int h = layoutHeight;

		return decodeAndFilter(uri, w, h);

	}

	public int width;
	public int height;

	/**
	 * Example: an original of 3000x2000 with rotation 90, degree 0 and widthScale 0.5 gives 2000 x
	 * 0.5 = 1000. If any item is a TimedItem or DoodleTool, the result is raised to at least
	 * layoutWidth.
	 */
	public int getScaledWidth2() {
		int w;
		if (rotation % 180 == 0) {
			w = orgImageWidth;
		} else {
			w = orgImageHeight;
		}
		float s;
		if ((degree % 180) == 0) {
			s = cropFilter.widthScale;
		} else {
			s = cropFilter.heightScale;
		}
		boolean isExportMode = false;
		for (BaseItem bitem : ItemUtils.getAllItems()) {
			if (bitem instanceof TimedItem||bitem instanceof DoodleTool) {
				isExportMode = true;
				break;
			} 
		}
		if (isExportMode) {
			w = Math.max(layoutWidth, (int) (w * s));

		} else {
			w = (int) (w * s);
		}
		return w;
	}

	/**
	 * Returns false on negative bounds, recording 772, or when decoding yields null. Otherwise it
	 * sets width, height, corner points, minScale and the matrix from the filtered bitmap.
	 */
	public boolean decodeAndFilter(Uri uri, int dw, int dh) {
		
		rotation = BitmapUtils.getRotation(context, uri);
		int w = 0;
		int h = 0;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapUtils.decodeBounds(context, uri, opts);
		orgImageHeight = h = opts.outHeight;
		orgImageWidth = w = opts.outWidth;
		Logger2.info("ImageItem", "imageUri=" + uri.toString());
		Logger2.info("ImageItem", "orgImageHeight=" + orgImageHeight
				+ ", orgImageWidth=" + orgImageWidth);

		if (w < 0 || h < 0) {
			ImageLoadError.code.set(772);
			return false;
		}
		uri.getPath();
		
		Bitmap orgBmp = null;
		if (BitmapUtils.isValid(orgBmp)) {
			Logger2.debug("ImageItem", "load from cache");
			w = orgBmp.getWidth();
			h = orgBmp.getHeight();
		} else {
			Logger2.debug("ImageItem", "No bitmap cache find, reload from file");
			int screenWidth = DensityUtils.getScreenWidth(context);
			opts.inSampleSize = screenWidth / 4;

			// A quarter of the screen width sets a floor on the target size. For example, a
			// 600x400 layout on a 1080-wide screen targets max(600, 270) = 600.
			int size=Math.max(dw, dh);
			size=Math.max(size, opts.inSampleSize);
			opts.inSampleSize = BitmapUtils.calculateSampleSize(size,
					size, orgImageWidth, orgImageHeight);
			opts.inJustDecodeBounds = false;
			orgBmp = BitmapUtils.decodeUri(context, uri, opts, 1);
			sampleSize = opts.inSampleSize;
			if (orgBmp == null) {
				return false;
			}
		}

		Bitmap finalBmp = orgBmp;

		if(cropFilter==null){
			Logger2.info("ImageItem", "mCropFilter is Null");
		}		
		
		// Only a non-empty crop gets a rotation matrix, turning by rotation about the layout
		// centre.
		if (cropFilter != null && !cropFilter.isEmpty()) {
			int angle = rotation;
			Matrix matrix = new Matrix();
			matrix.postRotate(angle, dw / 2f, dh / 2f);
			cropFilter.rotationMatrix = matrix;
		}
		try {
			Logger2.info("ImageItem", "doFilter, uri="+uri+",sampleSize="+opts.inSampleSize+", w = " + orgImageWidth +", h = " + orgImageHeight);
			finalBmp=applyFilters(finalBmp);
			Logger2.info("ImageItem", "after doFilter, uri="+uri+",sampleSize="+opts.inSampleSize);
		} catch (OutOfMemoryError oom) {
			Logger2.info("ImageItem", "OutOfMemoryError in doFilter, uri="+uri+",sampleSize="+opts.inSampleSize);
			BitmapUtils.recycle(finalBmp);
			System.gc();
			System.gc();
			opts.inSampleSize *= 2;
			Logger2.info("ImageItem", "OutOfMemoryError in doFilter, uri="+uri+",decrease sampleSize="+opts.inSampleSize+",then retry doFilter");
			finalBmp = BitmapUtils.decodeUri(context, uri, opts, 1);
			if(finalBmp==null){
				Logger2.info("ImageItem", "again create bitmap failed, bmp == null");
				return false;
			}
			finalBmp=applyFilters(finalBmp);
			Logger2.info("ImageItem", "OutOfMemoryError in doFilter, uri="+uri+",after retry doFilter, bmp is null ? "+(finalBmp==null));
		}
		
		synchronized(ImageItem3.class){
			bitmapHolder.setBitmap(finalBmp);
		}
		// A bitmap whose aspect disagrees with the holder's target ratio falls back to position
		// mode 1.
		if(shouldReduceSize()){
			positionMode=1;
		}

		if (this.matrix == null) {
			Logger2.info("ImageItem", "matrix=null");
		}

		width = finalBmp.getWidth();
		height = finalBmp.getHeight();
		if (width > 0 && height > 0)
			fullModeScale = (float) Math.max(width, height) / Math.min(width, height);

		// Four corners clockwise from top-left as x,y pairs, then the centre; points gets their
		// mapped positions.
		originalPoints[0] = 0;
		originalPoints[1] = 0;
		originalPoints[2] = width;
		originalPoints[3] = 0;
		originalPoints[4] = width;
		originalPoints[5] = height;
		originalPoints[6] = 0;
		originalPoints[7] = height;
		originalPoints[8] = width / 2f;
		originalPoints[9] = height / 2f;

		// The fit factor: 1000x500 in a 500x500 layout gives min(0.5, 1.0) = 0.5.
		minScale = Math.min(dw * 1.0 / width * 1.0, dh * 1.0f / height * 1.0f);
		// Must follow the width and height update, because resetMatrix reads them, and must
		// precede mapping the points.
		updateMatrix();
		matrix.mapPoints(points, originalPoints);

		return true;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth2() {
		return width;
	}

	public int getPositionMode() {
		return positionMode;
	}

	public boolean isResourceUri;

	public boolean isResourceSource() {
		return isResourceUri;
	}

	/**
	 * Example: degree 100 or 450 reports true, and 45 reports false. A square layout always
	 * reports false, and negative angles leave a negative remainder that reports false.
	 */
	public boolean isRotatedSideways() {
		if (layoutWidth == layoutHeight) {
			return false;
		} else {
			int angle = (int) (Math.round(degree) % 360);
			if ((angle >= 90 && angle < 180)
					|| (angle >= 270 && angle < 360))
				return true;
			else {
				return false;
			}
		}
	}

	/**
	 * True for a landscape bitmap whose holder ratio is below the target ratio, or a portrait one
	 * whose ratio is above it. Sizes must be nonzero and the mode must be neither 2 nor 7; a
	 * square bitmap never qualifies.
	 */
	public boolean shouldReduceSize() {
		boolean status = false;
		if (bitmapHolder != null
				&& width != 0
				&& height != 0
				&& (positionMode!=7)
				&& (positionMode!=2)) {
			if (width > height
					&& bitmapHolder.getRatio() < bitmapHolder.getTargetRatio())
				status = true;
			else if (width < height
					&& bitmapHolder.getRatio() > bitmapHolder.getTargetRatio())
				status = true;
		}
		return status;
	}

	/**
	 * When a GL texture exists (textureId not -1), the held bitmap is reprocessed and the geometry
	 * is refreshed; otherwise it reloads from fileUri. Returns true when no GPU filter is set.
	 */
	public boolean reapplyGpuFilter(){
		if (gpuFilter != null) {
			Logger2.info("ImageItem", "Do filter start " + bitmapHolder);
			boolean hasGLRes = bitmapHolder.textureId != -1L;
			if (hasGLRes) {
				Bitmap bmp = gpuFilter.process(bitmapHolder.getBitmap(), true);
				//重置内存缓存
				bitmapHolder.setBitmap(bmp);
				if (width != bmp.getWidth()) {
					// Example: width 1000 becoming 500 pre-scales by 2, so the image keeps its
					// on-screen size.
					float temp = (float) width / bmp.getWidth();
					matrix.preScale(temp, temp);
				}
				width = bmp.getWidth();
				height = bmp.getHeight();

				originalPoints[0] = 0;
				originalPoints[1] = 0;
				originalPoints[2] = width;
				originalPoints[3] = 0;
				originalPoints[4] = width;
				originalPoints[5] = height;
				originalPoints[6] = 0;
				originalPoints[7] = height;
				originalPoints[8] = width / 2f;
				originalPoints[9] = height / 2f;

				minScale = Math.min(layoutWidth * 1.0 / width * 1.0,
						layoutHeight * 1.0f / height * 1.0f);
				matrix.mapPoints(points, originalPoints);
				Logger2.info("ImageItem", "Do filter end" + bitmapHolder);
			} else {
				return reloadCurrent();
			}
		}
		return true;
	}



	public boolean reloadCurrent() {
			return reloadFromUri(fileUri);
	}

	public boolean reloadFromUri(Uri uri) {
		return reloadFromUriSized(uri, layoutWidth, layoutHeight);
	}


	/**
	 * Decodes again sampled for the larger of dw and dh, filters, and swaps the result into the
	 * holder. It keeps the matrix apart from a width-matching pre-scale and leaves corner points
	 * as they were. An out-of-memory error outside the retry is tracked and yields false.
	 */
	public boolean reloadFromUriSized(Uri uri, int dw, int dh) {
		Bitmap finalBmp = null;
		try {
			Tracker.event("ImageItem/ReloadImage");
			BitmapFactory.Options opts = new BitmapFactory.Options();

			int maxSize = maxDimension(dw, dh);
			uri.getPath();
			if (BitmapUtils.isValid(finalBmp)) {
				width = finalBmp.getWidth();
				height = finalBmp.getHeight();
			} else {

				opts.inJustDecodeBounds = true;
				BitmapUtils.decodeBounds(context, uri, opts);
				orgImageHeight = opts.outHeight;
				orgImageWidth = opts.outWidth;

			
				int h = 0, w = 0;
				// A URI other than fileUri has its bounds re-read, and negative sizes are
				// rejected.
				if (fileUri!=uri) {
					opts.inJustDecodeBounds = true;
					BitmapUtils.decodeBounds(context, uri, opts);
					h = opts.outHeight;
					w = opts.outWidth;
					if(w < 0 || h < 0) {
						return false;
					}
				} else {
					h = orgImageHeight;
					w = orgImageWidth;
				}
				
				opts.inSampleSize = BitmapUtils.calculateSampleSize(
						maxSize, maxSize, w, h);
				opts.inJustDecodeBounds = false;
				 finalBmp = BitmapUtils.decodeUri(context, uri, opts, 1);
			}

			if(!BitmapUtils.isValid(finalBmp)){
				return false;
			}
			try {
				Logger2.warn("ImageItem", "doFilter, uri="+uri+",sampleSize="+opts.inSampleSize+", w = " + orgImageWidth +", h = " + orgImageHeight);
				finalBmp=applyFilters(finalBmp);
				Logger2.warn("ImageItem", "after doFilter, uri="+uri+",sampleSize="+opts.inSampleSize);
			} catch (OutOfMemoryError oom) {
				Logger2.warn("ImageItem", "OutOfMemoryError in doFilter, uri="+uri+",sampleSize="+opts.inSampleSize);
				BitmapUtils.recycle(finalBmp);
				System.gc();
				System.gc();
				opts.inSampleSize *= 2;
				Logger2.warn("ImageItem", "OutOfMemoryError in doFilter, uri="+uri+",decrease sampleSize="+opts.inSampleSize+",then retry doFilter");
				finalBmp = BitmapUtils.decodeUri(context, uri, opts, 1);
				if(!BitmapUtils.isValid(finalBmp)){
					return false;
				}
				finalBmp=applyFilters(finalBmp);
				Logger2.warn("ImageItem", "OutOfMemoryError in doFilter, uri="+uri+",after retry doFilter, bmp is null?"+(finalBmp==null));
			}
			if(!BitmapUtils.isValid(finalBmp)){
				return false;
			}
			sampleSize=opts.inSampleSize;

			synchronized (ImageItem3.class) {
				
				bitmapHolder.setBitmap(finalBmp);
			}

			if(width!=finalBmp.getWidth()){
				float temp=(float)width/finalBmp.getWidth();
				matrix.preScale(temp, temp);
			}
			width = finalBmp.getWidth();
			height = finalBmp.getHeight();
			
			minScale = Math.min(dw * 1.0 / width * 1.0,
					dh * 1.0f / height * 1.0f);
			return true;
		} catch (OutOfMemoryError oom) {
			Tracker.event("ReInit_OOM");
			Tracker.record("ReInit_OOM");
			return false;
		}
		


}

	
	public void updateMatrix() {
		resetMatrix(layoutWidth, layoutHeight, width, height);
	}

	/**
	 * Starting from identity, resource images get a fixed scale of 1.5, and others get the largest
	 * scale that fits into the layout padded by 2. For example, 1000x500 in 402x402 gives
	 * min(404/500, 404/1000) = 0.404.
	 */
	public void resetMatrix(int dw, int dh, int w, int h) {
		if (bitmapHolder == null)
			return;
		matrix.reset();
		if (isResourceSource()) {
			scale = 1.5;
		} else {
			scale = Math.min((dh + 2) * 1f / h, (dw + 2) * 1f / w);
		}

		// 图片有旋转角度或翻转
		if (degree != 0f || hFlip || vFlip) {

			int originalWidth = getWidth2();
			int originalHeight = getHeight();


			int tempWidth;
			int tempHeight;
			// A sideways rotation swaps the box used to translate back, so the rotated image
			// starts at 0,0 before fitting.
			if (isRotatedSideways()) {
				tempWidth = getHeight();
				tempHeight = getWidth2();
			} else {
				tempWidth = getWidth2();
				tempHeight = getHeight();
			}
			matrix.postTranslate(-originalWidth / 2f, -originalHeight / 2f);
			// 翻转
			if (hFlip)
				matrix.postScale(-1, 1, 0, 0);
			if (vFlip)
				matrix.postScale(1, -1, 0, 0);
			matrix.postRotate(degree);// 翻转后旋转 degree 度
			matrix.postTranslate(tempWidth / 2f, tempHeight / 2f);
		}
		applyFitMatrix(dw, dh, w, h);
	}

	public boolean mNeedToReDraw;

	/**
	 * Scales about the origin and centres the scaled box in the layout; r is measured before the
	 * mode adjustment.
	 */
	public void applyFitMatrix(int dw, int dh, int w, int h) {

		matrix.postScale((float) scale, (float) scale, 0, 0);

		matrix.postTranslate((float) (dw - w * scale) / 2,
				(float) (dh - h * scale) / 2);

		RectF r = new RectF();
		RectF src = new RectF(0, 0, w, h);

		matrix.mapRect(r, src);
		switch (positionMode) {
		case 2: {
			if (isResourceSource()) {
				break;
			}
			// Continuing 1000x500 at 0.404 in 402x402, the scaled box is 404x202, the ratios are 1
			// and 2, and the image is enlarged by 2 about the centre.
			double scale1 = (dw + 2f) / (w * scale);
			double scale2 = (dh + 2f) / (scale * h);
			double m = Math.max(scale1, scale2);
			matrix.postScale((float) m, (float) m, dw / 2f, dh / 2f);
			scale *= m;
			break;
		}
		case 3:
		case 4:
			matrix.postTranslate(-r.left, -r.top);
			break;
		case 5:
		case 6: {
			matrix.postTranslate(dw - r.right, dh - r.bottom);
			break;
		}
		}
	}

	/**
	 * Every setter replaces fileUri and flags android.resource URIs, so the last source set
	 * decides what loads next. The secondary and tertiary setters treat null as clearing their
	 * field and leave fileUri unchanged.
	 */
	public void setPrimarySource(ImageSource source) {
		primarySource = source;
		fileUri = source.getUri();
		isResourceUri = fileUri.toString().startsWith("android.resource");
	}

	public void setSecondarySource(ImageSource source) {
		if (source == null) {
			secondarySource = null;
			return;
		}
		secondarySource = source;
		fileUri = source.getUri();
		isResourceUri = fileUri.toString().startsWith("android.resource");
	}
	public void setTertiarySource(ImageSource source){
		if(source==null){
			tertiarySource=null;
			return;
		}
		tertiarySource = source;
		fileUri = source.getUri();
		isResourceUri = fileUri.toString().startsWith("android.resource");
	}

	public float getCurrentScale() {
		// ratio of the mapped top edge length to the original one
		float mappedLength = MathUtils.distance(points[0], points[1], points[2], points[3]);
		return mappedLength / MathUtils.distance(originalPoints[0], originalPoints[1], originalPoints[2], originalPoints[3]);
	}

	public void refreshPoints() {
		updateMatrix();
		matrix.mapPoints(points, originalPoints);
	}
	
	@Override
	public RectF getBounds() {
		RectF rect = new RectF(0, 0, width, height);
		RectF mFrameRect = new RectF();
		matrix.mapRect(mFrameRect, rect);

		return mFrameRect;
	}

	@Override
	public void saveState() {
		super.saveState();
		if (fileUri != null) {
			state.putString("OrgFileUri", fileUri.toString());
		}
		state.putInt("Width", width);
		state.putInt("Height", height);
		state.putInt("PositionMode", positionMode);
		state.putInt("OrgImageWidth", orgImageWidth);
		state.putInt("OrgImageHeight", orgImageHeight);

		try {
			// Filters are stored as clone() results. A clone failure is printed and skips any
			// filter not yet stored.
			state.putParcelable("gpuFilter",
					(Parcelable) gpuFilter.clone());

			state.putParcelable("cropFilter", (Parcelable) cropFilter.clone());
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		state.putFloat("fullModeScale", fullModeScale);
	}

	@Override
	public void restoreState() {
		// Missing keys fall back to mode 1, original sizes of 0 and the current fullModeScale, and
		// filters are replaced only when present. The item is marked changed, but no bitmap is
		// decoded here.
		super.restoreState();

		String orgUri = state.getString("OrgFileUri");
		if (orgUri != null) {
			fileUri = Uri.parse(orgUri);
		}

		width = state.getInt("Width");
		height = state.getInt("Height");
		positionMode = state.getInt("PositionMode", 1);
		 changed = true;

		orgImageWidth = state.getInt("OrgImageWidth", 0);
		orgImageHeight = state.getInt("OrgImageHeight", 0);
		fullModeScale = state.getFloat("fullModeScale", fullModeScale);

		GpuFilter restoredGpu = state
				.getParcelable("gpuFilter");
		if (restoredGpu != null) {
			gpuFilter = restoredGpu;
		}
		FilterItem restoredCrop = state
				.getParcelable("cropFilter");
		if (restoredCrop != null) {
			cropFilter = restoredCrop;
		}
	}

}
