/*
 * Draws one filtered photo several times into a mirrored collage, where each copy is a tile placed
 * through a flip matrix. The layout methods read the image size in the width and height fields.
 * From that size and a requested area they compute two things: destination tile rects, and a
 * source crop whose aspect matches one tile. buildSlots then bundles the crops, rects, flip
 * matrices and mode values into the slots array, and currentSlotIndex selects the slot that draw2,
 * moveSlotBy and setBitmap work on. measure must set width and height before any layout pass reads
 * them, and setBitmap lays out again for the output size and then back to layoutWidth and
 * layoutHeight.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;

import java.security.InvalidParameterException;

import photogridmaker.photocollage.photogrid.R;

/**
 * Every RectF and ImageSlot field below gets a new object on each layout pass; the only in-place
 * edit is moveSlotBy shifting the current slot's clipRect.
 */
public class MirrorImageItem extends ImageItem3 {

	public static final int[] VALID_SIZES = {720, 640, 480, 320};
	/** Last rendered canvas width. */
	public static int canvasWidth = 0;

	/**
	 * Anti-aliasing and bitmap filtering smooth the flipped and scaled copies; used for every tile
	 * and for the overlay on screen.
	 */
	public Paint layerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	/**
	 * buildSlots fills indices 0 to 29, and the rest stay null, so currentSlotIndex must stay
	 * within 0..29 for drawing, panning and saving to work.
	 */
	public ImageSlot[] slots = new ImageSlot[34];
	/**
	 * Shared selector read by moveSlotBy, draw2 and setBitmap; it indexes slots and is not reset
	 * by a layout pass.
	 */
	public int currentSlotIndex = 0;

	/**
	 * Identity after buildMatrices; used as the unflipped first tile and as the pre-matrix in
	 * draw2.
	 */
	public final Matrix baseMatrix = new Matrix();
	/**
	 * Maps x to reqWidth - x; with reqWidth 720 a tile at [0,360] lands at [360,720], producing
	 * the mirrored right half.
	 */
	public Matrix flipHorizontalMatrix = new Matrix();
	/**
	 * Maps y to reqHeight - y, mirroring a top tile into the matching bottom position.
	 */
	public Matrix flipVerticalMatrix = new Matrix();
	/**
	 * Mirrors both axes, so a point (x, y) goes to (reqWidth - x, reqHeight - y).
	 */
	public Matrix flipBothMatrix = new Matrix();
	/**
	 * Maps x to 2*reqWidth/3 - x; with 720 the first third [0,240] lands on [240,480].
	 */
	public Matrix flipHorizontalThirdMatrix = new Matrix();
	/**
	 * Same horizontal third mirror as above, plus y to reqHeight - y.
	 */
	public Matrix flipBothThirdMatrix = new Matrix();
	/**
	 * Maps x to 4*reqWidth/3 - x; with 720 the middle third [240,480] lands on [480,720].
	 */
	public Matrix flipBothTwoThirdsMatrix = new Matrix();

	/**
	 * Destination of the single-image layout, in requested-area coordinates.
	 */
	public RectF fitRect;
	public RectF fitRectBackup;
	/**
	 * Source crop for the single slot, in image pixels: the whole image minus borderInset on the
	 * right and bottom.
	 */
	public RectF canvasRect;
	/**
	 * Source crop with a 1:2 width-to-height aspect, matching one two-column tile of reqWidth/2 by
	 * reqWidth.
	 */
	public RectF twoColumnsRect;
	public RectF leftHalfRect;
	public RectF rightHalfRect;
	/**
	 * Union of the two column tiles; serves as bounds for two- and three-column slots, and its
	 * centre is the rotation pivot in setBitmap.
	 */
	public RectF fullWidthRect;
	/**
	 * Source crop with a 2:1 width-to-height aspect, matching one full-width stacked tile.
	 */
	public RectF stackedFitRect;
	public RectF topHalfRect;
	public RectF bottomHalfRect;
	public RectF stackedBoundRect;
	/**
	 * Source crop with a 1:3 aspect, matching one column of reqWidth/3 by reqWidth.
	 */
	public RectF threeColumnsRect;
	public RectF thirdLeftRect;
	public RectF thirdMiddleRect;
	public RectF thirdRightRect;
	/**
	 * Square source crop shared by the four quad slots.
	 */
	public RectF quadFitRect;
	public RectF topLeftQuadRect;
	public RectF topRightQuadRect;
	public RectF bottomLeftQuadRect;
	public RectF bottomRightQuadRect;
	public RectF quadBoundRect;
	/**
	 * Source crop with a 3:2 width-to-height aspect, matching one cell of the six-cell grid.
	 */
	public RectF gridFitRect;
	public RectF gridTopLeftRect;
	public RectF gridTopRightRect;
	public RectF gridMidLeftRect;
	public RectF gridMidRightRect;
	public RectF gridBottomLeftRect;
	public RectF gridBottomRightRect;
	public RectF gridBoundRect;
	/**
	 * Square source crop for the nine-cell grid.
	 */
	public RectF nineFitRect;
	public RectF nineTopLeftRect;
	public RectF nineTopCenterRect;
	public RectF nineTopRightRect;
	public RectF nineMidLeftRect;
	public RectF nineCenterRect;
	public RectF nineMidRightRect;
	public RectF nineBottomLeftRect;
	public RectF nineBottomCenterRect;
	public RectF nineBottomRightRect;
	public RectF nineBoundRect;
	/**
	 * Left half of twoColumnsRect, giving a 1:4 crop that fits one quarter strip of reqWidth/4 by
	 * reqWidth.
	 */
	public RectF halfColumnRect;
	public RectF firstQuarterRect;
	public RectF secondQuarterRect;
	public RectF thirdQuarterRect;
	public RectF fourthQuarterRect;

	/**
	 * Maps x to -x - reqWidth.
	 */
	public Matrix flipHorizontalOffsetMatrix = new Matrix();

	/**
	 * Paint for the overlay only when saving; draw2 uses layerPaint instead.
	 */
	public Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	/**
	 * Drawable resource ids looked up by position; some ids repeat, so different positions can
	 * yield the same drawable.
	 */
	public int[] drawableIds = new int[]{
		R.drawable.u6,R.drawable.u6,
		R.drawable.ug,R.drawable.ug,
		R.drawable.ul,R.drawable.ul,
		R.drawable.um,R.drawable.um,
		R.drawable.un,R.drawable.un,
		R.drawable.uo,R.drawable.uo,
		R.drawable.up,R.drawable.up,
		R.drawable.uq,R.drawable.uq,
		R.drawable.ur,R.drawable.ur,
		R.drawable.ur,R.drawable.ur,
		R.drawable.ur,R.drawable.u7,
		R.drawable.u7,R.drawable.u8,
		R.drawable.u9,R.drawable.u_,
		R.drawable.ua,R.drawable.ub,
		R.drawable.uc,R.drawable.ud,
		R.drawable.ue,R.drawable.uf,
		R.drawable.uh,R.drawable.ui,
		R.drawable.uj,R.drawable.uk
	};


	/**
	 * When true and decodedBitmap is live, draw2 and setBitmap stretch the overlay over the
	 * current slot's bounds after the tiles.
	 */
	public boolean hasOverlay = false;

	/**
	 * Overlay pixels from loadOverlayBitmap; the same object is offered back as inBitmap on the
	 * next load when its allocation is big enough.
	 */
	public Bitmap decodedBitmap;

	/**
	 * Never changed here; canvas.setMatrix with it clears any tile matrix before the overlay is
	 * drawn.
	 */
	public Matrix identityMatrix = new Matrix();

	/**
	 * Only setBitmap applies it, about the centre of fullWidthRect; on-screen drawing ignores it.
	 */
	public float rotationDegrees;

	/** Crop rect of the current slot, kept while saving. */
	public RectF saveSrcRect;

	/**
	 * Subtracted from the right and bottom of most source crops; a 1000-pixel-wide image gives a
	 * crop right edge of 999.
	 */
	public int borderInset = 1;

	/**
	 * Each slot pairs one source crop with destination tiles, matrices, a mode and bounds; they
	 * are collected into slots by buildSlots.
	 */
	public ImageSlot fullSlot;
	public ImageSlot leftHalfSlot;
	public ImageSlot rightHalfSlot;
	public ImageSlot rightHalfSlotIdentity;
	public ImageSlot leftHalfSlotFlipped;
	public ImageSlot topHalfSlot;
	public ImageSlot topHalfSlotFlipped;
	public ImageSlot topHalfSlotFlippedBoth;
	public ImageSlot bottomHalfSlot;
	public ImageSlot threeColumnsLeftSlot;
	public ImageSlot threeColumnsMidSlot;
	public ImageSlot threeColumnsRightSlot;
	public ImageSlot threeColumnsMidFlipped;
	public ImageSlot threeColumnsRightFlipped;
	public ImageSlot quadTopLeftSlot;
	public ImageSlot quadTopRightSlot;
	public ImageSlot quadBottomLeftSlot;
	public ImageSlot quadBottomRightSlot;
	public ImageSlot quadTopLeftFlipped;
	public ImageSlot quadTopRightFlipped;
	public ImageSlot quadBottomLeftFlipped;
	public ImageSlot gridSlots6;
	public ImageSlot gridSlots6Flipped;
	public ImageSlot nineSlots;
	public ImageSlot nineSlotsFlipped;
	public ImageSlot nineSlotsAlt;
	public ImageSlot quarterSlotA;
	public ImageSlot quarterSlotB;
	public ImageSlot quarterSlotC;

	/**
	 *  由reqWidth reqHeight 即控件的宽高 来计算 出每个模块 view canvasRect 分别具体的框体rect
	 */
	public void layoutAll(int reqWidth, int reqHeight) {
		// Matrices and all layout families must exist before buildSlots reads them. The slots are
		// new objects afterwards, so any pan held in the old clipRect is lost unless copied back,
		// as setBitmap does with saveSrcRect.
		buildMatrices(reqWidth, reqHeight);
		layoutFit(reqWidth, reqHeight);
		layoutTwoColumns(reqWidth, reqHeight);
		layoutStacked(reqWidth, reqHeight);
		layoutThreeColumns(reqWidth, reqHeight);
		layoutQuad(reqWidth, reqHeight);
		layoutGrid6(reqWidth, reqHeight);
		layoutGrid9(reqWidth, reqHeight);
		buildSlots();
	}

	/** 基于 reqWidth/reqHeight 计算各翻转矩阵，供 slot 复用。 */
	public final void buildMatrices(int reqWidth, int reqHeight) {
		// Each flip is built as postScale then postTranslate, so the point is mirrored about the
		// origin first and then shifted back into the requested area.
		baseMatrix.reset();
		flipHorizontalMatrix.reset();
		flipHorizontalMatrix.postScale(-1, 1);
		flipHorizontalMatrix.postTranslate(reqWidth, 0);
		flipVerticalMatrix.reset();
		flipVerticalMatrix.postScale(1, -1);
		flipVerticalMatrix.postTranslate(0, reqHeight);
		flipBothMatrix.reset();
		flipBothMatrix.postScale(-1, -1);
		flipBothMatrix.postTranslate(reqWidth, reqHeight);

		flipHorizontalThirdMatrix.reset();
		flipHorizontalThirdMatrix.postScale(-1, 1);
		flipHorizontalThirdMatrix.postTranslate(2f * reqWidth / 3f, 0);

		flipBothThirdMatrix.reset();
		flipBothThirdMatrix.postScale(-1, -1);
		flipBothThirdMatrix.postTranslate(2f * reqWidth / 3f, reqHeight);

		flipBothTwoThirdsMatrix.reset();
		flipBothTwoThirdsMatrix.postScale(-1, -1);
		flipBothTwoThirdsMatrix.postTranslate(4f * reqWidth / 3f, reqHeight);

		flipHorizontalOffsetMatrix.reset();
		flipHorizontalOffsetMatrix.postScale(-1, 1);
		flipHorizontalOffsetMatrix.postTranslate(-reqWidth, 0);
	}

	/**
	 * 单图模式：按宽高比把原图居中放入 reqWidth x reqHeight。
	 */
	public final void layoutFit(int reqWidth, int reqHeight) {
		float fitHeight;
		float fitWidth;
		float fitStartX;
		float fitStartY;

		// Portrait images fill the height and are centred horizontally; square and landscape
		// images take the else branch. Example: 1000x2000 into 720x1280 gives width 640 and startX
		// 40; 2000x1000 gives height 360 and startY 460.
		if (height > width) {
			fitHeight = reqHeight;
			fitWidth = (float) width / height * fitHeight;
			fitStartX = reqWidth / 2f - fitWidth / 2f;
			fitStartY = 0f;
		} else {
			fitWidth = reqWidth;
			fitHeight = (float) height / width * fitWidth;
			fitStartY = (reqHeight - fitHeight) / 2f;
			fitStartX = 0f;
		}
		fitRect = new RectF(fitStartX, fitStartY, fitWidth + fitStartX, fitHeight + fitStartY);
		// Separate RectF holding the same values, so later edits to fitRect leave it unchanged.
		fitRectBackup = new RectF(fitRect);

		// Unlike fitRect this is in image pixels and does not depend on reqWidth or reqHeight.
		canvasRect = new RectF(0f, 0f, width - borderInset, height - borderInset);
	}

	public final void layoutTwoColumns(int reqWidth, int reqHeight) {
		// Each column is reqWidth/2 wide and reqWidth tall. tileLeft is used as the top edge and
		// tileRight as the bottom: with 720x1280 the tiles span y 280..1000.
		float tileWidth = reqWidth / 2f;
		float tileLeft = (reqHeight - reqWidth) / 2f;
		float tileRight = reqWidth + tileLeft;

		float imgWidth = width;
		float imgHeight = height;

		float leftStart = 0f;
		float leftEnd = tileWidth + leftStart;
		float rightStart = leftEnd;
		float rightEnd = tileWidth + rightStart;

		leftHalfRect = new RectF(leftStart, tileLeft, leftEnd, tileRight);
		rightHalfRect = new RectF(rightStart, tileLeft, rightEnd, tileRight);
		fullWidthRect = new RectF(leftStart, tileLeft, rightEnd, tileRight);

		// Starts at 1 (crop trimmed horizontally) and becomes 5 when the crop is trimmed
		// vertically instead; moveSlotBy pans along x for 1 and along y for 5.
		twoColumnsMode = 1;

		float leftOffset;
		float topOffset;
		float rightEdge;
		float bottomEdge;

		// An image no taller than twice its width keeps its full height and is trimmed to width
		// height/2, centred. Example: 1000x1500 gives crop [125,0,875,1500]. A 400x1000 image
		// keeps its width: topOffset 100, crop [0,100,400,900].
		if (imgHeight <= imgWidth * 2f) {
			topOffset = 0f;
			leftOffset = (imgWidth - imgHeight / 2f) / 2f;
			rightEdge = imgHeight / 2f + leftOffset;
			bottomEdge = imgHeight;
		}
		else {
			leftOffset = 0f;
			topOffset = (height - width * 2) / 2f;
			rightEdge = imgWidth;
			bottomEdge = width * 2 + topOffset;
			twoColumnsMode = 5;
		}

		twoColumnsRect = new RectF(leftOffset, topOffset, rightEdge, bottomEdge);
		// Same top, bottom and left as twoColumnsRect, but only half its width.
		halfColumnRect = new RectF(leftOffset, topOffset, (rightEdge - leftOffset) / 2f + leftOffset, bottomEdge);

		// Four strips of reqWidth/4 side by side, sharing the column tiles' vertical span.
		float quarterWidth = tileWidth / 2f;
		firstQuarterRect = new RectF(0f, tileLeft, 0f + quarterWidth, tileRight);
		secondQuarterRect = new RectF(0f + quarterWidth, tileLeft, 0f + quarterWidth + quarterWidth, tileRight);
		thirdQuarterRect = new RectF(0f + quarterWidth + quarterWidth, tileLeft, 0f + quarterWidth + quarterWidth + quarterWidth, tileRight);
		fourthQuarterRect = new RectF(0f + quarterWidth + quarterWidth + quarterWidth, tileLeft, 0f + quarterWidth + quarterWidth + quarterWidth + quarterWidth, tileRight);

	}

	public final void layoutStacked(int reqWidth, int reqHeight) {
		// Each stacked tile spans the full width and is reqWidth/2 tall; computeRatio gives its
		// top edge, and the bottom tile starts where the top one ends.
		float half = reqWidth / 2f;
		float tileTop = ContextComponentFactory.computeRatio(half, 2f, reqHeight, 2f);
		float bottomStart = half + tileTop;
		float bottomEnd = half + bottomStart;

		float tileRight = reqWidth + 0f;

		topHalfRect = new RectF(0f, tileTop, tileRight, bottomStart);
		bottomHalfRect = new RectF(0f, bottomStart, tileRight, bottomEnd);

		stackedBoundRect = new RectF(0f, tileTop, tileRight, bottomEnd);

		float leftOffset;
		float topOffset;
		float rightEdge;
		float bottomEdge;
		stackedMode = 0;
		// An image narrower than 2:1 keeps its width and takes a centred band of height width/2
		// (mode 0, vertical pan). Example: 1000x800 gives crop [0,150,999,649]. A wider image
		// keeps its height (mode 6, horizontal pan): 1000x400 gives [100,0,899,399].
		if (height * 2f > width) {
			leftOffset = 0f;
			topOffset = (height - width / 2f) / 2f;
			rightEdge = width;
			bottomEdge = width / 2f + topOffset;
		} else {
			leftOffset = (width - height * 2) / 2f;
			topOffset = 0;
			rightEdge = height * 2 + leftOffset;
			bottomEdge = height;
			stackedMode = 6;
		}
		stackedFitRect = new RectF(leftOffset, topOffset, rightEdge - borderInset, bottomEdge - borderInset);
	}

	public final void layoutThreeColumns(int reqWidth, int reqHeight) {
		// Three columns of reqWidth/3, over the same vertical span as the two-column tiles.
		float segmentWidth = reqWidth / 3f;
		float tileLeft = (reqHeight - reqWidth) / 2f;
		float tileRight = reqWidth + tileLeft;

		float imgWidth = width;
		float imgHeight = height;
		float cellLeft = 0f;
		float leftEnd = segmentWidth + cellLeft;
		float midStart = leftEnd;
		float midEnd = segmentWidth + midStart;
		float rightStart = midEnd;
		float rightEnd = segmentWidth + rightStart;

		// neighbouring columns overlap by one pixel
		leftEnd += 1f;
		// With reqWidth 720 the columns become [0,241], [240,481] and [479,720]. The starts were
		// taken before the increments, so only the ends grow.
		midEnd += 1f;
		rightStart += -1f;

		thirdLeftRect = new RectF(cellLeft, tileLeft, leftEnd, tileRight);
		thirdMiddleRect = new RectF(midStart, tileLeft, midEnd, tileRight);
		thirdRightRect = new RectF(rightStart, tileLeft, rightEnd, tileRight);

		new RectF(cellLeft, tileLeft, rightEnd, tileRight);

		threeColumnsMode = 1;

		float leftOffset;
		float topOffset;
		float rightEdge;
		float bottomEdge;

		// Same rule as the two-column crop, with a factor of 3. Example: 1200x1500 keeps height
		// 1500 and width 500 and is centred at left 350, giving [350,0,849,1499] after the inset.
		if (imgHeight <= imgWidth * 3f) {
			topOffset = 0f;
			leftOffset = (imgWidth - imgHeight / 3f) / 2f;
			rightEdge = imgHeight / 3f + leftOffset;
			bottomEdge = imgHeight;
		} else {
			topOffset = (height - width * 3) / 2f;
			leftOffset = 0;
			rightEdge = imgWidth;
			bottomEdge = topOffset + width * 3;

			threeColumnsMode = 5;
		}

		threeColumnsRect = new RectF(leftOffset, topOffset, rightEdge - borderInset, bottomEdge - borderInset);
	}

	public final void layoutQuad(int reqWidth, int reqHeight) {
		// Four square cells of side reqWidth/2 in a 2x2 block, with its top edge from
		// computeRatio.
		float quarter = reqWidth / 2f;
		float tileTop = ContextComponentFactory.computeRatio(quarter, 2f, reqHeight, 2f);
		float bottomStart = quarter + tileTop;
		float bottomEnd = quarter + bottomStart;

		float leftEnd = quarter + 0f;
		float rightStart = leftEnd;
		float rightEnd = quarter + rightStart;

		topLeftQuadRect = new RectF(0f, tileTop, leftEnd, bottomStart);
		topRightQuadRect = new RectF(rightStart, tileTop, rightEnd, bottomStart);
		bottomLeftQuadRect = new RectF(0f, bottomStart, leftEnd, bottomEnd);
		bottomRightQuadRect = new RectF(rightStart, bottomStart, rightEnd, bottomEnd);

		quadBoundRect = new RectF(0f, tileTop, rightEnd, bottomEnd);

		float leftOffset;
		float topOffset;
		float rightEdge;
		float bottomEdge;

		// Takes the largest centred square. Landscape or square images trim width (mode 1,
		// horizontal pan); portrait images trim height (mode 0). Example: 1200x800 gives
		// [200,0,999,799].
		if (height <= width) {
			leftOffset = (width - height) / 2f;
			topOffset = 0;
			rightEdge = leftOffset + height;
			bottomEdge = height;

			quadMode = 1;
		}
		else {
			leftOffset = 0;
			topOffset = (height - width) / 2f;
			rightEdge = width;
			bottomEdge = topOffset + width;

			quadMode = 0;
		}

		quadFitRect = new RectF(leftOffset, topOffset, rightEdge - borderInset, bottomEdge - borderInset);
	}

	public final void layoutGrid6(int reqWidth, int reqHeight) {
		// Two columns of reqWidth/2 and three rows of reqWidth/3, so each cell is 3:2 and the
		// block is reqWidth square.
		float cellHeight = reqWidth / 3f;
		float cellWidth = reqWidth / 2f;
		float tileTop = ContextComponentFactory.computeRatio(cellHeight, 3f, reqHeight, 2f);

		float leftStart = 0f;
		float leftEnd = cellWidth + leftStart;
		float rightStart = leftEnd;
		float rightEnd = cellWidth + rightStart;

		float firstRowEnd = cellHeight + tileTop;
		float secondRowEnd = cellHeight + firstRowEnd;
		float thirdRowEnd = cellHeight + secondRowEnd;

		gridTopLeftRect = new RectF(leftStart, tileTop, leftEnd, firstRowEnd);
		gridTopRightRect = new RectF(rightStart, tileTop, rightEnd, firstRowEnd);
		gridMidLeftRect = new RectF(leftStart, firstRowEnd, leftEnd, secondRowEnd);
		gridMidRightRect = new RectF(rightStart, firstRowEnd, rightEnd, secondRowEnd);
		gridBottomLeftRect = new RectF(leftStart, secondRowEnd, leftEnd, thirdRowEnd);
		gridBottomRightRect = new RectF(rightStart, secondRowEnd, rightEnd, thirdRowEnd);
		gridBoundRect = new RectF(leftStart, tileTop, rightEnd, thirdRowEnd);

		float leftOffset;
		float topOffset;
		float rightEdge;
		float bottomEdge;

		// Compares aspect ratios without division: wider than 3:2 means width*2 > height*3.
		// Example: 1600x800 keeps height, width 1200, crop [200,0,1399,799]. A 900x900 image keeps
		// width, height 600, crop [0,150,899,749].
		if (width * 2 > height * 3) {
			leftOffset = (((float)width - (float)height * 3 / 2f)) / 2f;
			topOffset = 0;
			rightEdge = ((float)height * 3 / 2f) + leftOffset;
			bottomEdge = height;

			gridMode = 1;
		} else {
			leftOffset = 0;
			topOffset = ((float)height - (float)width / 3f * 2f) / 2f;
			rightEdge = width;
			bottomEdge = ((float)width / 3f * 2f) + topOffset;

			gridMode = 0;
		}

		gridFitRect = new RectF(leftOffset, topOffset, rightEdge - borderInset, bottomEdge - borderInset);
		// Debug log of the crop, ordered left, top, bottom, right.
		Logger2.log("------srcRect6", gridFitRect.left + "---" + gridFitRect.top + "---" + gridFitRect.bottom + "---" + gridFitRect.right);
	}

	public final void layoutGrid9(int reqWidth, int reqHeight) {
		// Nine square cells of side reqWidth/3 in three rows, spanning reqWidth in both
		// directions.
		float cellWidth = reqWidth / 3f;
		float tileTop = ContextComponentFactory.computeRatio(cellWidth, 3f, reqHeight, 2f);
		float tileBottom = tileTop + cellWidth + cellWidth + cellWidth;

		float leftStart = 0f;
		float leftEnd = leftStart + cellWidth;
		float midStart = leftEnd;
		float midEnd = midStart + cellWidth;
		float rightStart = midEnd;
		float rightEnd = rightStart + cellWidth;

		nineTopLeftRect = new RectF(leftStart, tileTop, leftEnd, tileTop + cellWidth);
		nineTopCenterRect = new RectF(midStart, tileTop, midEnd, tileTop + cellWidth);
		nineTopRightRect = new RectF(rightStart, tileTop, rightEnd, tileTop + cellWidth);
		nineMidLeftRect = new RectF(leftStart, tileTop + cellWidth, leftEnd, tileTop + cellWidth + cellWidth);
		nineCenterRect = new RectF(midStart, tileTop + cellWidth, midEnd, tileTop + cellWidth + cellWidth);
		nineMidRightRect = new RectF(rightStart, tileTop + cellWidth, rightEnd, tileTop + cellWidth + cellWidth);
		nineBottomLeftRect = new RectF(leftStart, tileTop + cellWidth + cellWidth, leftEnd, tileTop + cellWidth + cellWidth + cellWidth);
		nineBottomCenterRect = new RectF(midStart, tileTop + cellWidth + cellWidth, midEnd, tileTop + cellWidth + cellWidth + cellWidth);
		nineBottomRightRect = new RectF(rightStart, tileTop + cellWidth + cellWidth, rightEnd, tileTop + cellWidth + cellWidth + cellWidth);
		nineBoundRect = new RectF(leftStart, tileTop, rightEnd, tileBottom);

		float leftOffset;
		float topOffset;
		float rightEdge;
		float bottomEdge;

		// Same centred-square rule and the same quadMode field as layoutQuad; for one image both
		// compute the same value.
		if (height <= width) {
			leftOffset = (width - height) / 2f;
			topOffset = 0;
			rightEdge = leftOffset + height;
			bottomEdge = height;

			quadMode = 1;
		} else {
			leftOffset = 0;
			topOffset = (height - width) / 2f;
			rightEdge = width;
			bottomEdge = topOffset + width;

			quadMode = 0;
		}

		nineFitRect = new RectF(leftOffset, topOffset, rightEdge - borderInset, bottomEdge - borderInset);
	}

	public final void buildSlots() {
		// Each slot takes a crop, tile rects, matrices, a mode and a bounds rect from the layout
		// methods of the same pass, so this must run after them.
		fullSlot = new ImageSlot(1, canvasRect, fitRect, fitRectBackup);

		leftHalfSlot = new ImageSlot(2, twoColumnsRect, leftHalfRect, leftHalfRect, flipHorizontalMatrix, twoColumnsMode, fullWidthRect);
		// twoColumnsMode is only ever 1 or 5 here, so the right half gets 4 or 5; either value
		// keeps the pan axis moveSlotBy uses for the left half.
		int rightHalfMode = (twoColumnsMode == 0) ? 0 : (twoColumnsMode == 5) ? 5 : 4;
		rightHalfSlot = new ImageSlot(2, twoColumnsRect, rightHalfRect, rightHalfRect, flipHorizontalMatrix, rightHalfMode, fullWidthRect);
		rightHalfSlotIdentity = new ImageSlot(2, twoColumnsRect, leftHalfRect, rightHalfRect, identityMatrix, twoColumnsMode, fullWidthRect);
		leftHalfSlotFlipped = new ImageSlot(2, twoColumnsRect, leftHalfRect, leftHalfRect, flipBothMatrix, twoColumnsMode, fullWidthRect);

		// stackedMode is 0 or 6, giving 3 or 6; the pan axis in moveSlotBy stays the same as for
		// the other stacked slots.
		int topSlotMode = (stackedMode == 1) ? 1 : (stackedMode == 6) ? 6 : 3;
		topHalfSlot = new ImageSlot(2, stackedFitRect, new RectF[]{bottomHalfRect, bottomHalfRect}, new Matrix[]{baseMatrix, flipVerticalMatrix}, topSlotMode, stackedBoundRect);
		topHalfSlotFlipped = new ImageSlot(2, stackedFitRect, new RectF[]{topHalfRect, topHalfRect}, new Matrix[]{baseMatrix, flipVerticalMatrix}, stackedMode, stackedBoundRect);
		topHalfSlotFlippedBoth = new ImageSlot(2, stackedFitRect, new RectF[]{topHalfRect, topHalfRect}, new Matrix[]{baseMatrix, flipBothMatrix}, stackedMode, stackedBoundRect);
		bottomHalfSlot = new ImageSlot(2, stackedFitRect, new RectF[]{topHalfRect, bottomHalfRect}, new Matrix[]{baseMatrix, identityMatrix}, stackedMode, stackedBoundRect);

		threeColumnsLeftSlot = new ImageSlot(3, threeColumnsRect, new RectF[]{thirdLeftRect, thirdMiddleRect, thirdRightRect}, new Matrix[]{baseMatrix, identityMatrix, identityMatrix}, threeColumnsMode, fullWidthRect);
		threeColumnsMidSlot = new ImageSlot(3, threeColumnsRect, new RectF[]{thirdLeftRect, thirdLeftRect, thirdRightRect}, new Matrix[]{baseMatrix, flipHorizontalThirdMatrix, identityMatrix}, threeColumnsMode, fullWidthRect);
		threeColumnsRightSlot = new ImageSlot(3, threeColumnsRect, new RectF[]{thirdLeftRect, thirdMiddleRect, thirdLeftRect}, new Matrix[]{baseMatrix, identityMatrix, flipHorizontalMatrix}, threeColumnsMode, fullWidthRect);
		threeColumnsMidFlipped = new ImageSlot(3, threeColumnsRect, new RectF[]{thirdLeftRect, thirdLeftRect, thirdRightRect}, new Matrix[]{baseMatrix, flipBothThirdMatrix, identityMatrix}, threeColumnsMode, fullWidthRect);
		threeColumnsRightFlipped = new ImageSlot(3, threeColumnsRect, new RectF[]{thirdMiddleRect, thirdMiddleRect, thirdMiddleRect}, new Matrix[]{baseMatrix, flipBothThirdMatrix, flipBothTwoThirdsMatrix}, threeColumnsMode, fullWidthRect);

		quadTopLeftSlot = new ImageSlot(4, quadFitRect, new RectF[]{topLeftQuadRect, topLeftQuadRect, topLeftQuadRect, topLeftQuadRect}, new Matrix[]{baseMatrix, flipHorizontalMatrix, flipVerticalMatrix, flipBothMatrix}, quadMode, quadBoundRect);
		// From quadMode 0 or 1, these three derived modes map to 0/4, 1/3 and 3/4. Each keeps the
		// pan axis of quadMode: 1 and 4 pan horizontally, 0 and 3 vertically.
		int topRightFitMode = (quadMode == 0) ? 0 : 4;
		quadTopRightSlot = new ImageSlot(4, quadFitRect, new RectF[]{topRightQuadRect, topRightQuadRect, topRightQuadRect, topRightQuadRect}, new Matrix[]{baseMatrix, flipHorizontalMatrix, flipVerticalMatrix, flipBothMatrix}, topRightFitMode, quadBoundRect);
		int bottomLeftFitMode = (quadMode == 1) ? 1 : 3;
		int bottomRightFitMode = (quadMode == 0) ? 3 : 4;
		quadBottomLeftSlot = new ImageSlot(4, quadFitRect, new RectF[]{bottomLeftQuadRect, bottomLeftQuadRect, bottomLeftQuadRect, bottomLeftQuadRect}, new Matrix[]{baseMatrix, flipHorizontalMatrix, flipVerticalMatrix, flipBothMatrix}, bottomLeftFitMode, quadBoundRect);
		quadBottomRightSlot = new ImageSlot(4, quadFitRect, new RectF[]{bottomRightQuadRect, bottomRightQuadRect, bottomRightQuadRect, bottomRightQuadRect}, new Matrix[]{baseMatrix, flipHorizontalMatrix, flipVerticalMatrix, flipBothMatrix}, bottomRightFitMode, quadBoundRect);
		quadTopLeftFlipped = new ImageSlot(4, quadFitRect, new RectF[]{topLeftQuadRect, topLeftQuadRect, bottomLeftQuadRect, bottomLeftQuadRect}, new Matrix[]{baseMatrix, flipHorizontalMatrix, baseMatrix, flipHorizontalMatrix}, quadMode, quadBoundRect);
		quadTopRightFlipped = new ImageSlot(4, quadFitRect, new RectF[]{topLeftQuadRect, bottomRightQuadRect, topLeftQuadRect, bottomRightQuadRect}, new Matrix[]{baseMatrix, flipHorizontalMatrix, flipHorizontalMatrix, baseMatrix}, quadMode, quadBoundRect);
		quadBottomLeftFlipped = new ImageSlot(4, quadFitRect, new RectF[]{bottomLeftQuadRect, topRightQuadRect, bottomLeftQuadRect, topRightQuadRect}, new Matrix[]{baseMatrix, flipHorizontalMatrix, flipHorizontalMatrix, baseMatrix}, quadMode, quadBoundRect);

		gridSlots6 = new ImageSlot(6, gridFitRect, new RectF[]{gridTopLeftRect, gridTopLeftRect, gridMidLeftRect, gridMidLeftRect, gridBottomLeftRect, gridBottomLeftRect}, new Matrix[]{baseMatrix, flipHorizontalMatrix, baseMatrix, flipHorizontalMatrix, baseMatrix, flipHorizontalMatrix}, gridMode, gridBoundRect);
		gridSlots6Flipped = new ImageSlot(6, gridFitRect, new RectF[]{gridTopRightRect, gridTopRightRect, gridMidRightRect, gridMidRightRect, gridBottomRightRect, gridBottomRightRect}, new Matrix[]{baseMatrix, flipHorizontalMatrix, baseMatrix, flipHorizontalMatrix, baseMatrix, flipHorizontalMatrix}, gridMode, gridBoundRect);

		nineSlots = new ImageSlot(9, nineFitRect, new RectF[]{nineTopLeftRect, nineTopCenterRect, nineTopRightRect, nineMidLeftRect, nineCenterRect, nineMidRightRect, nineBottomLeftRect, nineBottomCenterRect, nineBottomRightRect}, new Matrix[]{baseMatrix, baseMatrix, baseMatrix, baseMatrix, baseMatrix, baseMatrix, baseMatrix, baseMatrix, baseMatrix}, quadMode, nineBoundRect);
		// Chained assignment, so both fields, and slots 24 and 25, refer to one slot object.
		nineSlotsAlt = nineSlotsFlipped = new ImageSlot(9, nineFitRect, new RectF[]{nineTopCenterRect, nineTopLeftRect, nineTopLeftRect, nineCenterRect, nineMidLeftRect, nineMidLeftRect, nineBottomCenterRect, nineBottomLeftRect, nineBottomLeftRect}, new Matrix[]{flipHorizontalThirdMatrix, flipHorizontalThirdMatrix, flipHorizontalMatrix, flipHorizontalThirdMatrix, flipHorizontalThirdMatrix, flipHorizontalMatrix, flipHorizontalThirdMatrix, flipHorizontalThirdMatrix, flipHorizontalMatrix}, quadMode, nineBoundRect);

		// Quarter slots draw from the 1:4 halfColumnRect crop into the reqWidth/4 strips.
		quarterSlotA = new ImageSlot(4, halfColumnRect, firstQuarterRect, thirdQuarterRect, thirdQuarterRect, firstQuarterRect, baseMatrix, flipHorizontalMatrix, flipHorizontalMatrix, twoColumnsMode, fullWidthRect);
		quarterSlotB = new ImageSlot(4, halfColumnRect, secondQuarterRect, fourthQuarterRect, secondQuarterRect, fourthQuarterRect, baseMatrix, flipHorizontalMatrix, flipHorizontalMatrix, twoColumnsMode, fullWidthRect);
		quarterSlotC = new ImageSlot(4, halfColumnRect, firstQuarterRect, secondQuarterRect, secondQuarterRect, firstQuarterRect, baseMatrix, flipHorizontalMatrix, flipHorizontalMatrix, twoColumnsMode, fullWidthRect);
		// Held only in slots[29], not in a field.
		ImageSlot quarterSlotD = new ImageSlot(4, halfColumnRect, fourthQuarterRect, thirdQuarterRect, thirdQuarterRect, fourthQuarterRect, baseMatrix, flipHorizontalMatrix, flipHorizontalMatrix, twoColumnsMode, fullWidthRect);

		// The position in this array is the value currentSlotIndex selects, so reordering changes
		// which layout a stored index shows.
		slots[0] = fullSlot;
		slots[1] = leftHalfSlot;
		slots[2] = rightHalfSlot;
		slots[3] = rightHalfSlotIdentity;
		slots[4] = leftHalfSlotFlipped;
		slots[5] = topHalfSlot;
		slots[6] = topHalfSlotFlipped;
		slots[7] = topHalfSlotFlippedBoth;
		slots[8] = bottomHalfSlot;
		slots[9] = threeColumnsLeftSlot;
		slots[10] = threeColumnsMidSlot;
		slots[11] = threeColumnsRightSlot;
		slots[12] = threeColumnsMidFlipped;
		slots[13] = threeColumnsRightFlipped;
		slots[14] = quadTopLeftSlot;
		slots[15] = quadTopRightSlot;
		slots[16] = quadBottomLeftSlot;
		slots[17] = quadBottomRightSlot;
		slots[18] = quadTopLeftFlipped;
		slots[19] = quadTopRightFlipped;
		slots[20] = quadBottomLeftFlipped;
		slots[21] = gridSlots6;
		slots[22] = gridSlots6Flipped;
		slots[23] = nineSlots;
		slots[24] = nineSlotsFlipped;
		slots[25] = nineSlotsAlt;
		slots[26] = quarterSlotA;
		slots[27] = quarterSlotB;
		slots[28] = quarterSlotC;
		slots[29] = quarterSlotD;
	}

	/**
	 * Scratch matrices overwritten on every drawSlot call, so drawing allocates no matrices.
	 */
	public Matrix layerMatrixA = new Matrix();
	public Matrix layerMatrixB = new Matrix();
	public Matrix layerMatrixC = new Matrix();

	/** Moves the current slot's source crop by the drag delta, clamped to the image. */
	public void moveSlotBy(float deltaX, float deltaY) {
		// The crop is edited in place; the slot's integer srcRect is refreshed at the end.
		RectF clipRect = slots[currentSlotIndex].clipRect;

		// Modes 1, 4 and 6 pan along x. The delta is negated, so dragging right moves the crop
		// left, and the picture follows the finger. Example: width 1000, crop [125,875], drag +200
		// gives -200, clamped to -125, so the crop becomes [0,750].
		if (slots[currentSlotIndex].mode == 1 || slots[currentSlotIndex].mode == 4 || slots[currentSlotIndex].mode == 6) {
			deltaX *= -1f;
			deltaX = (clipRect.left + deltaX < 0) ? -clipRect.left : deltaX;
			deltaX = (clipRect.right + deltaX >= width) ? width - clipRect.right : deltaX;
			clipRect.left += deltaX;
			clipRect.right += deltaX;
		}

		// Modes 0, 3 and 5 pan along y, with the same negation and clamping to 0..height.
		if (slots[currentSlotIndex].mode == 0 || slots[currentSlotIndex].mode == 3 || slots[currentSlotIndex].mode == 5) {
			deltaY *= -1f;
			deltaY = (clipRect.top + deltaY < 0) ? -clipRect.top : deltaY;
			deltaY = (clipRect.bottom + deltaY >= height) ? height - clipRect.bottom : deltaY;
			clipRect.top += deltaY;
			clipRect.bottom += deltaY;
		}

		RectF clipRectRef = slots[currentSlotIndex].clipRect;
		// drawSlot reads srcRect, not clipRect, so the rounded copy must be refreshed after every
		// move.
		clipRectRef.round(slots[currentSlotIndex].srcRect);
	}

	/**
	 * Written by the layout methods and read by buildSlots; they also select the pan axis in
	 * moveSlotBy.
	 */
	public int twoColumnsMode;
	public int stackedMode;
	public int threeColumnsMode;
	public int quadMode;
	public int gridMode;

	/** Decodes the overlay drawable, reusing the previous overlay bitmap when it is large enough. */
	public final boolean loadOverlayBitmap(int resId, int size) {
		// Sample size 1 decodes at full resolution, and the later division by inSampleSize leaves
		// the sizes unchanged.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		// Bounds are read first so that the reuse check below knows the size of the new pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, options);
		options.inMutable = true;
		Bitmap reusable = decodedBitmap;
		if (reusable != null) {
			// Bytes are estimated using the config of the old bitmap. Example: a 500x400 drawable
			// with an ARGB_8888 old bitmap needs 800000 bytes, so the old bitmap is reused only if
			// its allocation is at least that.
			int decodedWidth = options.outWidth / options.inSampleSize;
			int pixelCount = options.outHeight / options.inSampleSize * decodedWidth;
			Bitmap.Config config = reusable.getConfig();
			int bytesPerPixel;
			if (config == Bitmap.Config.ARGB_8888) {
				bytesPerPixel = 4;
			} else if (config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444) {
				bytesPerPixel = 2;
			} else {
				bytesPerPixel = 1;
			}
			if (pixelCount * bytesPerPixel <= reusable.getAllocationByteCount() && !decodedBitmap.isRecycled()) {
				options.inBitmap = decodedBitmap;
			}
		}
		// Second pass decodes the real pixels, into the reused bitmap when inBitmap was set.
		options.inJustDecodeBounds = false;
		try {
			// A null decode is thrown as OutOfMemoryError, which skips the Exception handler and
			// lands in the OutOfMemoryError handler, so it is logged, recycled and rethrown to the
			// caller.
			if ((decodedBitmap = BitmapFactory.decodeResource(context.getResources(), resId, options)) == null) {
				throw new OutOfMemoryError("create d3 bitmap == null");
			}
			return true;
		} catch (Exception e) {
			// The failed assignment never happened, so decodedBitmap still holds the previous
			// overlay, and that bitmap is recycled here.
			if (decodedBitmap != null && !decodedBitmap.isRecycled()) {
				Logger2.log("MirrorImageItem", StringBuilders.of("create 3d bitmap fail, error = ").append(e.getMessage()).toString());
				BitmapUtils.recycle(decodedBitmap);
				System.gc();
			}
			return false;
		} catch (OutOfMemoryError e) {
			// size is used only in this log message.
			Logger2.logValue("create 3d bitmap fail, OOM occurred, size == ", size, "MirrorImageItem");
			BitmapUtils.recycle(decodedBitmap);
			System.gc();
			throw e;
		}
	}

	@Override
	public void setBitmap(Bitmap destBitmap) {
		Tracker.trace("MirrorImageItem/Save");
		Canvas canvas = new Canvas(destBitmap);
		Tracker.trace("MirrorImageItem/Save");

		// Checked before any layout change, so an invalid bitmap leaves the on-screen layout
		// untouched.
		if (!BitmapUtils.isValid(mFilteredBitmap)) {
			throw new InvalidParameterException("FilteredBitmap is not valid when MirrorImageItem save");
		}

		// The output bitmap's size becomes the requested area for the save layout pass.
		int _reqWidth = canvas.getWidth();
		int _reqHeight = canvas.getHeight();

		// Keeps a reference to the current crop before layoutAll replaces the slots. A value that
		// is already set wins over the current crop.
		if (saveSrcRect == null) {
			saveSrcRect = slots[currentSlotIndex].clipRect;
		}

		// lay out again for the size of the output bitmap
		layoutAll(_reqWidth, _reqHeight);
		// Bounds of the new slot at output size, used to shift the tiles.
		int rectWidth = (int) slots[currentSlotIndex].bounds.width();
		int rectHeight = (int) slots[currentSlotIndex].bounds.height();

		Matrix paxi = new Matrix();
		paxi.reset();
		// Rotation runs first, then the shift. Example: 1080x1920 output with a two-column slot
		// gives bounds 1080x1080, so dty is -420 and tiles laid out at y 420..1500 move to
		// 0..1080.
		paxi.postRotate(rotationDegrees, fullWidthRect.centerX(), fullWidthRect.centerY());
		float dtx = -(_reqWidth - rectWidth) / 2f;
		float dty = -(_reqHeight - rectHeight) / 2f;
		paxi.postTranslate(dtx, dty);

		ImageSlot activeSlot = slots[currentSlotIndex];
		// Source crops are in image pixels and do not depend on the output size, so the saved pan
		// still fits the new slot.
		activeSlot.clipRect.set(saveSrcRect);
		activeSlot.clipRect.round(activeSlot.srcRect);

		Logger2.log("------mSrcRectForSave", activeSlot.clipRect.left + "---" + activeSlot.clipRect.top + "---" + activeSlot.clipRect.bottom + "---" + activeSlot.clipRect.right);

		// Paired with restore, because drawSlot replaces the canvas matrix on every tile.
		canvas.save();
		drawSlot(canvas, mFilteredBitmap, activeSlot, paxi);

		// Drawn with the identity matrix into the slot bounds, so the overlay does not get paxi's
		// rotation or shift.
		if (hasOverlay && decodedBitmap != null && !decodedBitmap.isRecycled()) {
			canvas.setMatrix(identityMatrix);
			canvas.drawBitmap(decodedBitmap, null, slots[currentSlotIndex].bounds, overlayPaint);
		}

		canvas.restore();

		// back to the on-screen layout
		layoutAll(layoutWidth, layoutHeight);

		ImageSlot restoredSlot = slots[currentSlotIndex];
		restoredSlot.clipRect.set(saveSrcRect);
		restoredSlot.clipRect.round(restoredSlot.srcRect);
		// Cleared so the next save captures the crop current at that time.
		saveSrcRect = null;

		// After a save the filtered bitmap is gone, so a later setBitmap fails the validity check
		// until measure decodes again.
		BitmapUtils.recycle(mFilteredBitmap);

		BitmapUtils.recycle(null);
	}

	public final void drawSlot(Canvas canvas, Bitmap sourceBitmap, ImageSlot slot, Matrix preMatrix) {
		// A missing or recycled bitmap draws nothing.
		if (sourceBitmap == null || sourceBitmap.isRecycled()) {
			return;
		}

		// Array form draws one tile per rect. Tile matrix i is applied before preMatrix, so the
		// flip happens in layout space and then gets rotated and shifted. matrices needs at least
		// as many entries as rects.
		if (slot.matrices != null && slot.matrices.length > 0) {
			for (int i = 0; i < slot.rects.length; i++) {
				layerMatrixA.set(slot.matrices[i]);
				layerMatrixA.postConcat(preMatrix);
				canvas.setMatrix(layerMatrixA);
				canvas.drawBitmap(sourceBitmap, slot.srcRect, slot.rects[i], layerPaint);
			}
			return;
		}

		// Fixed-field form: rectA is drawn with preMatrix alone, then rectB, rectC and rectD with
		// matrixA, matrixB and matrixC. A sliceCount of 1, 2 or 3 stops early; any other value
		// draws all four tiles.
		int sliceCount = slot.sliceCount;

		canvas.setMatrix(preMatrix);
		canvas.drawBitmap(sourceBitmap, slot.srcRect, slot.rectA, layerPaint);

		if (sliceCount == 1) {
			return;
		}

		layerMatrixA.set(slot.matrixA);
		layerMatrixA.postConcat(preMatrix);
		canvas.setMatrix(layerMatrixA);
		canvas.drawBitmap(sourceBitmap, slot.srcRect, slot.rectB, layerPaint);

		if (sliceCount == 2) {
			return;
		}

		layerMatrixB.set(slot.matrixB);
		layerMatrixB.postConcat(preMatrix);
		canvas.setMatrix(layerMatrixB);
		canvas.drawBitmap(sourceBitmap, slot.srcRect, slot.rectC, layerPaint);

		if (sliceCount == 3) {
			return;
		}

		layerMatrixC.set(slot.matrixC);
		layerMatrixC.postConcat(preMatrix);
		canvas.setMatrix(layerMatrixC);
		canvas.drawBitmap(sourceBitmap, slot.srcRect, slot.rectD, layerPaint);
	}

	@Override
	public int measure(int reqWidth, int reqHeight) {
		// Uses the same lock as draw2, so the holder is not cleared while a frame reads it.
		synchronized (FilteredBitmapCache.class) {
			if (bitmapHolder != null) {
				bitmapHolder.clear();
			}
		}

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = sampleSize;
		// Decodes at the inherited sampleSize; an invalid result returns 773 without touching
		// mFilteredBitmap.
		Bitmap originalBitmap = BitmapUtils.decodeSampled(context, fileUri, opts, 1);
		if (!BitmapUtils.isValid(originalBitmap)) {
			return 773;
		}

		mFilteredBitmap = applyFilters(originalBitmap);
		// These become the image size that every layout method crops against.
		width = mFilteredBitmap.getWidth();
		height = mFilteredBitmap.getHeight();
		if (!BitmapUtils.isValid(mFilteredBitmap)) {
			return 262;
		}

		// 0 means success; 773 and 262 mark the two failure points above.
		return 0;
	}

	@Override
	public void update() {
		// Empties bitmapHolder when one exists; otherwise nothing happens.
		synchronized (MirrorImageItem.class) {
			if (bitmapHolder != null) {
				bitmapHolder.clear();
			}
		}
	}

	@Override
	public boolean loadFromUri(Uri uri) {
		// The decode result is returned, but layout and slot building run whatever it is.
		boolean result = decodeAndFilter(uri, layoutWidth, layoutHeight);
		int controlWidth = ScreenUtils.getScreenWidth(context);
		int controlHeight = ScreenUtils.getScreenHeight(context);
		// Unlike layoutAll, the flip matrices here are built from the screen size, while the rects
		// come from layoutWidth and layoutHeight.
		buildMatrices(controlWidth, controlHeight);
		layoutFit(layoutWidth, layoutHeight);
		layoutTwoColumns(layoutWidth, layoutHeight);
		layoutStacked(layoutWidth, layoutHeight);
		layoutThreeColumns(layoutWidth, layoutHeight);
		layoutQuad(layoutWidth, layoutHeight);
		layoutGrid6(layoutWidth, layoutHeight);
		layoutGrid9(layoutWidth, layoutHeight);
		// Slots are built last because they read every rect, matrix and mode produced above.
		buildSlots();
		return result;
	}

	@Override
	public void draw2(Canvas canvas) {
		synchronized (FilteredBitmapCache.class) {
			// Drawing is skipped when the holder's bitmap is invalid, so the canvas is left as is.
			final Bitmap sourceBitmap = bitmapHolder.getBitmap();
			if (!(BitmapUtils.isValid(sourceBitmap))) {
				return;
			}
			// Static, so the last width drawn by any instance is shared.
			canvasWidth = canvas.getWidth();
			canvas.save();
			try {
				// baseMatrix is identity, so on screen the tiles appear at their layout positions
				// without rotation.
				drawSlot(canvas, bitmapHolder.getBitmap(), slots[currentSlotIndex], baseMatrix);
				if (hasOverlay && decodedBitmap != null && !decodedBitmap.isRecycled()) {
					canvas.setMatrix(identityMatrix);
					canvas.drawBitmap(decodedBitmap, null, slots[currentSlotIndex].bounds, layerPaint);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			canvas.restore();
		}
	}

	@Override
	public boolean reloadCurrent() {
		// Adds nothing to the inherited reload.
		return super.reloadCurrent();
	}

	@Override
	public boolean reloadFromUri(Uri uri) {
		// Reloads for the current on-screen layout size.
		return reloadFromUriSized(uri, layoutWidth, layoutHeight);
	}

}
