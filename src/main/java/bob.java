/*
 * Composites a node's image into the pixel buffer of a target layer and passes events between
 * nodes along a wiring table. Children live in _d, and renderPrep renders the layer-type children,
 * or the layer itself. Geometry starts from tr (x, y, width, height) and is shifted by the
 * virtualTarget chain through off. vr clips it against tsr or against the parent's visible
 * rectangle, and gr gives the area to repaint. apply draws with rotation, an optional mask and
 * optional 2x2 supersampling, while applyFast draws unrotated rows. Events arrive through
 * mouseEvent or handleEv and leave through the parallel wSP/wDW/wDP arrays, which reuse scratch
 * value objects held by engine.
 */
import java.awt.Event;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public class bob {
	/**
	 * Clip rectangle used by vr when virtualTarget equals target; its width is the row stride in
	 * apply(int) and its bounds gate applyFast.
	 */
	public Rectangle tsr;

	public bob[] _d;

	/**
	 * Chooses target.fp[0] (true) or target.bp (false) in sourcePixels; stamp clears it only while
	 * ap runs.
	 */
	protected boolean useTargetPixels = true;
	/**
	 * Layer whose buffer receives drawing; the width of its gr is the row stride of that buffer.
	 */
	public bob1 target;

	/**
	 * Parent in the offset and opacity chain; when it is the same object as target, off is zero
	 * and opacity is used unscaled.
	 */
	public bob1 virtualTarget;

	public WFPlayer player;

	/**
	 * x, y, width, height in doubles at indexes 0 to 3; with _a zero, setPosition treats incoming
	 * coordinates as the centre.
	 */
	public double[] tr;

	/**
	 * Reused by gr, so every call returns the same instance; callers that keep a result must copy
	 * it.
	 */
	private Rectangle dirtyRect;

	public boolean dc = true;

	/**
	 * Compared with LAYER_TYPE (3); children of that type are cast to bob1.
	 */
	public int type;

	protected static final int LAYER_TYPE = 3;

	protected static final int GROUP_TYPE = 2;

	public int id;

	/**
	 * Parallel wiring arrays: wSP[i] is an outgoing event type, wDW[i] the receiving node and
	 * wDP[i] the param passed to its handleEv.
	 */
	public short[] wSP;

	public bob[] wDW;

	public short[] wDP;

	/**
	 * Hit state from the previous mouseEvent, so enter (29103) and leave (29104) fire once per
	 * transition.
	 */
	private boolean mouseInside = false;

	/**
	 * Set by a press inside and cleared by a release; while set, mi reports a hit wherever the
	 * pointer is.
	 */
	public boolean drag = false;

	public int _c;

	public boolean _s;

	public int nr;

	public static final int FRAME = 0;

	public static final int START = 1;

	public static final int STOP = 2;

	public static final int KEY = 3;

	public static bob kf;

	private Rectangle visibleRect;

	private Rectangle transformRect;

	public ng engine;

	/**
	 * Degrees; converted with pi/180 before sin and cos.
	 */
	public double rotation = 0;

	/**
	 * Inactive nodes skip renderPrep and never report a hit unless already dragging.
	 */
	public boolean ac;

	/**
	 * Percent: alpha becomes 2.56 times this, so 50 gives 128, and 100 gives 256, which apply
	 * clamps to 255.
	 */
	public double opacity;

	public double _a;

	private boolean dirty = true;

	/**
	 * Starts true, so isDirty returns true until this is cleared.
	 */
	public boolean alwaysDirty = true;

	public res get(String key) {
		return engine.rm.get(key);
	}

	public boolean isDirty() {
		// Any layer child with _m set marks the whole node dirty, whatever its own flags are.
		for (int i = 0; i < _d.length; i++) {
			bob child = _d[i];
			if (child.type == 3
					&& ((bob1) child)._m) {
				return true;
			}
		}
		if (dirty || alwaysDirty) {
			return true;
		}
		return false;
	}

	public void makeDirty() {
		dirty = true;
	}

	public void removeDirt() {
		dirty = false;
	}

	public void addDirtToScene() {
		// Sends the current gr bounds to the target; handleEv calls this before moving or resizing
		// so the old area gets repainted.
		this.target.addDirt(gr());
	}

	public void renderPrep() {
		if (!ac) {
			return;
		}

		// Non-layer nodes render only their direct layer children, one level deep.
		if (this.type != LAYER_TYPE) {
			for (int i = 0; i < _d.length; i++) {
				bob child = _d[i];
				if (child.type == LAYER_TYPE) {
					((bob1) child).render();
				}
			}
			return;
		}
		bob1 b = (bob1) this;

		// A layer is skipped entirely when vs() is true, and it is marked dirty again after
		// rendering when _m is set.
		if (b.vs()) {
			return;
		}
		b.render();

		if (b._m) {
			b.makeDirty();
		}
	}

	/**
	 * Returns {{width, height}, ARGB pixels, alpha array or null}; returns null when the resource
	 * is missing or when any step throws.
	 */
	public int[][] gid(String resname, boolean getAlpha) {
		res r = get(resname);
		if (r == null) {
			return null;
		}
		byte[] imgData = r.getData();
		try {

			// the Java version's property name is hidden: while it is empty there is no old Java to work around
			String versionKey = decodeString("");
			// A reflective decoder is used only when the name suffix and the system-property tests
			// all pass; its int[][] result is returned as is.
			if (resname.toLowerCase().endsWith(decodeString(""))
					&& versionKey.length() > 0 && (System.getProperty(versionKey)
							.startsWith(decodeString(""))
							|| System.getProperty(decodeString(""))
									.startsWith(decodeString("")))) {
				Object decoder = Class.forName(decodeString("")).newInstance();
				Class[] argTypes = new Class[1];
				// The argument class is looked up once and cached in the static imageArgClass.
				Class argClass = imageArgClass;
				if (argClass == null) {
					try {
						argClass = Class.forName(decodeString(""));
					} catch (ClassNotFoundException e) {
						throw new NoClassDefFoundError(e.getMessage());
					}
					imageArgClass = argClass;
				}
				argTypes[0] = argClass;
				return (int[][]) decoder
						.getClass()
						.getMethod(decodeString(""), argTypes)
						.invoke(decoder,
								new Object[] { new ByteArrayInputStream(imgData)
								});
			}
			Image img = Toolkit.getDefaultToolkit().createImage(imgData);

			// MediaTracker blocks until the image is decoded; an interruption is caught below and
			// the method returns null.
			MediaTracker mt = new MediaTracker(this.player.getCmp());
			mt.addImage(img, 0);
			mt.waitForID(0);

			int imgw = img.getWidth(this.player.getCmp());
			int imgh = img.getHeight(this.player.getCmp());

			int[] origPixels = new int[imgw * imgh];

			int[] alphaPixels = (int[]) null;

			(new PixelGrabber(img, 0, 0, imgw, imgh, origPixels, 0, imgw))
					.grabPixels();

			// The alpha array is built only if some pixel's top byte differs from 255, so a fully
			// opaque image gives a null third element even with getAlpha set; for example
			// 0x80FF0000 gives 128.
			if (getAlpha) {
				boolean hasAlpha = false;
				for (int i = 0; i < origPixels.length; i++) {
					if (origPixels[i] >>> 24 != 255) {
						hasAlpha = true;
						break;
					}
				}

				if (hasAlpha) {
					alphaPixels = new int[imgw * imgh];
					for (int i = 0; i < origPixels.length; i++) {
						alphaPixels[i] = origPixels[i] >>> 24;
					}

				}
			}
			return new int[][] { { imgw, imgh
					}, origPixels,
					alphaPixels};

		} catch (Exception e) {
			e.printStackTrace();

		}
		return null;
	}

	public Rectangle tr() {
		return tr(false);
	}

	/**
	 * Rounds each field into the reused transformRect; for example tr {10.4, 5.6, 20.5, 8} gives
	 * (10, 6, 21, 8). Passing true adds the virtualTarget offset.
	 */
	public Rectangle tr(boolean c) {
		if (this.transformRect == null) {
			this.transformRect = new Rectangle();
		}
		double x = this.tr[0];
		double y = this.tr[1];
		if (c) {
			x += off(0);
			y += off(1);
		}
		this.transformRect.reshape((int) Math.round(x),
				(int) Math.round(y), (int) Math.round(this.tr[2]),
				(int) Math.round(this.tr[3]));

		return this.transformRect;
	}

	public Rectangle vr() {
		int ax1, ax2, ay1, ay2;
		if (visibleRect == null) {
			visibleRect = new Rectangle();
		}

		Rectangle r = tr(true);
		Rectangle targetRect;
		int angleSize;
		// A rotated rectangle is covered by a square the size of its diagonal: 30x40 gives
		// 50+2=52, and x moves left by (52-30)/2+1=12.
		if (rotation != 0) {
			angleSize = (int) Math.sqrt(tr[2] * tr[2]
					+ tr[3] * tr[3])
					+ 2;
			r.reshape(r.x - (angleSize - r.width) / 2 - 1,
					r.y - (angleSize - r.height) / 2 - 1, angleSize, angleSize);

		}
		// The parent's visible rect is used, computed recursively, so a child is clipped by every
		// ancestor.
		targetRect = virtualTarget == target ? tsr
				: virtualTarget.vr();
		ax1 = Math.max(targetRect.x, r.x);
		ax2 = Math.min(targetRect.x + targetRect.width, r.x + r.width);
		ay1 = Math.max(targetRect.y, r.y);
		ay2 = Math.min(targetRect.y + targetRect.height, r.y + r.height);

		// Only a negative overlap collapses to an empty rect at the origin; a zero-width overlap
		// keeps its position.
		if (ax2 - ax1 < 0 || ay2 - ay1 < 0) {
			visibleRect.reshape(0, 0, 0, 0);
		} else {
			visibleRect.reshape(ax1, ay1, ax2 - ax1, ay2 - ay1);
		}
		return visibleRect;
	}

	public final boolean mi(Event e) {
		if (drag) {
			return true;
		}

		if (!ac) {
			return false;
		}

		int x = e.x;
		int y = e.y;

		Rectangle transRect = tr(false);

		// The point is rotated back about the rectangle centre so that an axis-aligned test works;
		// the centre maps to itself.
		double cosA = Math.cos(-rotation * 0.017453292519943295D);
		double sinA = Math.sin(-rotation * 0.017453292519943295D);
		double tx = x - transRect.x - transRect.width / 2.0D;
		double ty = y - transRect.y - transRect.height / 2.0D;
		double newx = tx * cosA - ty * sinA + transRect.width / 2.0D;
		double newy = ty * cosA + tx * sinA + transRect.height / 2.0D;
		if (newx <= 0.0D || newx >= transRect.width || newy <= 0.0D
				|| newy >= transRect.height) {
			return false;
		}
		// Event id 505 is AWT's MOUSE_EXIT, which never counts as a hit; inside can narrow the box
		// further.
		if (!inside((int) newx, (int) newy) || e.id == 505) {
			return false;
		}

		return true;
	}

	public boolean inside(int x, int y) {
		// Accepts every point in the box; a subclass can override it for shaped hit areas.
		return true;
	}

	public void mouseEvent(Event e) {
		int x = e.x;
		int y = e.y;

		boolean hit = mi(e);

		if (hit) {
			// 501 is AWT MOUSE_DOWN; a press inside starts a drag that keeps later events flowing
			// after the pointer leaves.
			if (e.id == 501) {
				this.drag = true;
			}
		}
		if (this.mouseInside != hit) {
			create2DNumberEv(e.x, e.y, hit ? 29103 : 29104);
		}

		this.mouseInside = hit;
		// AWT enter (504) and exit (505) produce no positional event; press maps to 29105, up to
		// 29106, move to 29101 and anything else, such as drag, to 29102.
		if (e.id != 504 && e.id != 505) {
			if (hit || this.drag) {
				create2DNumberEv(x, y, e.id == 501 ? 29105 : e.id == 502 ? 29106
						: e.id == 503 ? 29101
								: 29102);
			}
		}
		// Cleared after dispatch, so the release event itself is still sent while dragging.
		if (e.id == 502) {
			this.drag = false;
		}
	}

	public int[] pixels(int no) {
		bob1 b = (bob1) gd(no);
		// When the low byte of bc is below 255, the child's cp runs before fp[0] is read.
		if ((b.bc & 0xFF) < 255) {
			b.cp();
		}
		return ((bob1) gd(no)).fp[0];
	}

	public Rectangle getGr(int no) {
		if (((bob1) gd(no)).fp[0] == null) {
			// Returns the shared static nullRect, which callers must not modify.
			return nullRect;
		}
		return ((bob1) gd(no)).gr;
	}

	public static final int blend(int alpha, int nColor, int oColor) {
		// Red and blue are mixed together in 0xFF00FF and green in 0xFF00, with alpha out of 256;
		// the result's alpha byte is zero. For example, alpha 128 with new 0x0000FF over 0 gives
		// 0x7F.
		return (alpha * ((nColor & 0xFF00FF) - (oColor & 0xFF00FF)) >>> 8) + oColor
				& 0xFF00FF
				| (alpha * ((nColor & 0xFF00) - (oColor & 0xFF00)) >>> 8)
				+ oColor & 0xFF00;
	}

	// Rotated and scaled blit; with half set, each target pixel averages 2x2 samples.
	public void apply(int[] pixels, int w, Rectangle rect1, int[] pixels2,
			int w2, Rectangle rect2, boolean half) {
		// Fractional top-left in target space, including the ancestors' offsets.
		double fracTx = this.tr[0] + off(0);
		double fracTy = this.tr[1] + off(1);

		Rectangle visibleRect = vr();

		Rectangle tgrect = this.target.gr;

		int alpha = (int) (2.56D * getEffectiveOpacity());
		if (alpha <= 0) {
			return;
		}
		if (alpha > 255) {
			alpha = 255;
		}

		if (this.cornersX == null) {
			this.cornersX = new double[4];
			this.cornersY = new double[4];
		}

		// In half mode this is the source height in 16.16 rows; otherwise it is the pixel count,
		// matching bv, which holds row times w. For example, 5000 pixels at w 100 give 50<<16 or
		// 5000.
		int imgh = half ? pixels.length / w << 16 : pixels.length;

		int mimgh = 0;

		if (pixels2 != null) {
			mimgh = half ? pixels2.length / w2 << 16 : pixels2.length;
		}

		int[] tgpix = sourcePixels();

		// Samples are taken at pixel centres (0.5), or at quarter points when each target pixel
		// takes two subsamples per axis.
		double halfT = half ? 0.25D : 0.5D;
		// Corners are 0 top-left, 1 top-right, 2 bottom-right and 3 bottom-left, which is the
		// order edgeCoordinate walks.
		this.cornersX[0] =
				this.cornersX[3] = fracTx;
		this.cornersX[1] =
				this.cornersX[2] = fracTx + this.tr[2];
		this.cornersY[0] =
				this.cornersY[1] = fracTy;
		this.cornersY[2] =
				this.cornersY[3] = fracTy + this.tr[3];

		boolean entirelyOut1 = false;
		boolean entirelyOut2 = false;
		double top = 1.0E+20D;
		double bottom = -1.0E+20D;
		double sinA = Math.sin(this.rotation * 0.017453292519943295D);
		double cosA = Math.cos(this.rotation * 0.017453292519943295D);
		int topCorner = -1;
		int bottomCorner = -1;
		// Each corner is rotated about the centre; the topmost and bottommost corner indices seed
		// the edge walk, and entirelyOut1/2 record whether any corner lies right of the left clip
		// or left of the right clip.
		for (int i = 0; i < 4; i++) {
			double cx = fracTx + this.tr[2] / 2.0D;
			double cy = fracTy + this.tr[3] / 2.0D;
			this.cornersX[i] -= cx;
			this.cornersY[i] -= cy;

			double rx = cx + (this.cornersX[i] * cosA - this.cornersY[i]
					* sinA - halfT);
			double ry = cy + (this.cornersX[i] * sinA + this.cornersY[i]
					* cosA - halfT);

			if (rx >= visibleRect.x) {
				entirelyOut1 = true;
			}
			if (rx < visibleRect.x + visibleRect.width) {
				entirelyOut2 = true;
			}
			if (ry < top) {
				top = ry;
				topCorner = i;
			}
			if (ry > bottom) {
				bottom = ry;
				bottomCorner = i;
			}

			this.cornersX[i] = rx;
			this.cornersY[i] = ry;
		}

		// Stops when the shape starts below the clip, when the clip y is negative, or when every
		// corner lies beyond the same side.
		if (top >= visibleRect.y + visibleRect.height
				|| visibleRect.y < 0 || !entirelyOut1
						|| !entirelyOut2) {
			return;
		}

		double ox = halfT - fracTx - this.tr[2] / 2.0D;
		double oy = halfT - fracTy - this.tr[3] / 2.0D;
		// Source pixels per target pixel in 16.16; for example, a 64-wide source drawn 128 wide
		// gives 32768, half a source pixel per step.
		double dx = 65536 * rect1.width / this.tr[2];
		double dy = 65536 * rect1.height / this.tr[3];

		// Inverse mapping steps: du and dv per target x step (duxiu, duyiu) and per target y step
		// (duxiv, duyiv).
		int duxiu = (int) (cosA * dx);
		int duxiv = (int) (sinA * dx);
		int duyiu = (int) (-sinA * dy);
		int duyiv = (int) (cosA * dy);

		int add = 32768;
		// Adding half the source size in 16.16 centres the mapping, so the node's centre samples
		// the source centre.
		int iu = (int) (add * rect1.width + ox * duxiu + oy * duxiv);
		int iv = (int) (add * rect1.height + ox * duyiu + oy * duyiv);
		int dvyiv = 0;
		int dvyiu = 0;
		int dvxiv = 0;
		int dvxiu = 0;
		int viv = 0;
		int viu = 0;
		if (rect2 != null) {
			double dvx = 65536 * rect2.width / this.tr[2];
			double dvy = 65536 * rect2.height / this.tr[3];
			dvxiu = (int) (cosA * dvx);
			dvxiv = (int) (sinA * dvx);
			dvyiu = (int) (-sinA * dvy);
			dvyiv = (int) (cosA * dvy);
			viu = (int) (32768 * rect2.width + ox * dvxiu + oy * dvxiv);
			viv = (int) (32768 * rect2.height + ox * dvyiu + oy * dvyiv);
		}
		// In half mode a target column spans two subsamples, so the steps per x are halved.
		if (half) {
			duxiu /= 2;
			duyiu /= 2;
			dvxiu /= 2;
			dvyiu /= 2;
		}

		// The scanline range is clipped to the visible rect; j3 is the row's start index in the
		// target buffer.
		double topd = (int) top;
		double bottomd = 1 + (int) bottom;
		if (topd < visibleRect.y) {
			topd = visibleRect.y;
		}

		int j3 = tgrect.width * (int) topd;
		int rightEdge = visibleRect.x + visibleRect.width;
		if (bottomd > visibleRect.y + visibleRect.height) {
			bottomd = visibleRect.y + visibleRect.height;
		}

		double edgeT = halfT / 2.0D;

		while (topd < bottomd) {
			// The 2000/0 sentinels make an empty span when the scanline misses the shape;
			// edgeCoordinate returns the same values.
			int left1 = 2000;
			int right1 = 0;
			int left2 = 2000;
			int right2 = 0;
			double lefte = edgeCoordinate(topCorner, bottomCorner,
					topd, true)
					* (half ? 2 : 1);
			double righte = edgeCoordinate(topCorner, bottomCorner,
					topd, false)
					* (half ? 2 : 1);

			if (righte - lefte > 0.0D && lefte < rightEdge << (half ? 1 : 0)
					&& righte > visibleRect.x) {
				if (lefte < visibleRect.x) {
					left1 = visibleRect.x;
				} else {
					left1 = 1 + (int) lefte;
				}
				right1 = 1 + (int) righte;
				// A pixel whose centre lies within edgeT of a polygon edge is dropped from the
				// span.
				if (left1 - lefte < edgeT) {
					left1++;
				}
				if (right1 - righte > 1.0D - edgeT) {
					right1--;
				}
			}
			int u = (int) (iu + duxiu * left1 + duxiv * topd);
			int v = (int) (iv + duyiu * left1 + duyiv * topd);
			int mu = (int) (viu + dvxiu * left1 + dvxiv * topd);
			int mv = (int) (viv + dvyiu * left1 + dvyiv * topd);

			if (!half) {
				if (right1 > rightEdge) {
					right1 = rightEdge;
				}

				int cz = j3 + right1;

				// v is split into a row offset bv (row times w) and a 16-bit fraction delF; each
				// step adds the whole-row part and carries one row when the fraction passes 65536,
				// which avoids a multiply per pixel.
				int delF = v & 0xFFFF;
				int delDF = duyiu & 0xFFFF;
				int bv = (v >> 16) * w;
				int dv = (duyiu >> 16) * w;
				int mdelF = mv & 0xFFFF;
				int mdelDF = dvyiu & 0xFFFF;
				int bv2 = (mv >> 16) * w2;
				int dv2 = (dvyiu >> 16) * w2;
				for (int j5 = left1 + j3; j5 < cz; j5++) {
					// Coordinates outside the source wrap around, so the image tiles; with w 64, u
					// = -65536 becomes 63<<16, column 63.
					if (u >= w << 16 || u < 0) {
						u = (u + (w << 16)) % (w << 16);
					}
					if (bv >= imgh || bv < 0) {
						bv = (bv + imgh) % imgh;
					}
					int alpha2;
					if (pixels2 != null) {
						if (mu >= w2 << 16 || mu < 0) {
							mu = (mu + (w2 << 16)) % (w2 << 16);
						}
						if (bv2 >= mimgh || bv2 < 0) {
							bv2 = (bv2 + mimgh) % mimgh;
						}
						// The mask's low byte is its alpha, scaled by the global alpha.
						alpha2 = pixels2[(mu >> 16) + bv2] & 0xFF;
						if (alpha < 256) {
							alpha2 = alpha2 * alpha >> 8;
						}

						mu += dvxiu;
						bv2 += dv2;
						mdelF += mdelDF;
						if (mdelF >> 16 > 0) {
							bv2 += w2;
							mdelF -= 65536;
						}
					} else {
						alpha2 = alpha;
					}

					if (alpha2 >= 255) {
						tgpix[j5] = pixels[(u >> 16) + bv];
					} else if (alpha2 > 0) {
						tgpix[j5] = blend(alpha2, pixels[(u >> 16) + bv],
								tgpix[j5]);
					}
					u += duxiu;
					bv += dv;
					delF += delDF;
					if (delF >> 16 > 0) {
						bv += w;
						delF -= 65536;
					}
				}
			} else {
				// The second subsample row sits half a pixel lower and has its own span, left2 to
				// right2.
				double vk = topd + 0.5D;
				double lefte2 = edgeCoordinate(topCorner, bottomCorner, vk, true) * 2.0D;
				double righte2 = edgeCoordinate(topCorner, bottomCorner, vk, false)
						* 2.0D;
				if (righte2 - lefte2 > 0.0D && lefte2 < rightEdge << 1
						&& righte2 > visibleRect.x) {
					if (lefte2 < visibleRect.x) {
						left2 = visibleRect.x;
					} else {
						left2 = 1 + (int) lefte2;
					}
					right2 = 1 + (int) righte2;
					if (left2 - lefte2 < edgeT) {
						left2++;
					}
					if (right2 - righte2 > 1.0D - edgeT) {
						right2--;
					}
				}

				int u2 = (int) (iu + duxiu * left2 + duxiv * vk);
				int v2 = (int) (iv + duyiu * left2 + duyiv * vk);
				int mu2 = (int) (viu + dvxiu * left2 + dvxiv * vk);
				int mv2 = (int) (viv + dvyiu * left2 + dvyiv * vk);

				int start = left1 < left2 ? left1 : left2;
				int end = right1 > right2 ? right1 : right2;

				// The range is aligned to even subsample columns so that each pair maps to one
				// target pixel: a start of 5 becomes 4 and an end of 7 becomes 8.
				start = start >> 1 << 1;
				if (end % 2 == 1) {
					end = (1 + (end >> 1)) << 1;
				}
				if (end > rightEdge << 1) {
					end = rightEdge << 1;
				}

				int t = 0;
				boolean second = true;
				topd = vk - 0.5D;
				for (int next = start; next < end; next++) {
					// Subsamples outside a span take the existing target colour, which softens the
					// polygon edges.
					int col = tgpix[j3 + (next >> 1)];
					int s;
					if (left1 <= next && next < right1) {
						int alpha2;
						if (pixels2 != null) {
							if (mu >= w2 << 16 || mu < 0) {
								mu = (mu + (w2 << 16)) % (w2 << 16);
							}
							if (mv >= mimgh || mv < 0) {
								mv = (mv + mimgh) % mimgh;
							}
							alpha2 = pixels2[(mu >> 16) + (mv >> 16) * w2] & 0xFF;

							if (alpha < 256) {
								alpha2 = alpha2 * alpha >> 8;
							}

							mu += dvxiu;
							mv += dvyiu;
						} else {
							alpha2 = alpha;
						}

						if (u >= w << 16 || u < 0) {
							u = (u + (w << 16)) % (w << 16);
						}
						if (v >= imgh || v < 0) {
							v = (v + imgh) % imgh;
						}
						int c = pixels[(u >> 16) + (v >> 16) * w];

						if (alpha2 < 255) {
							if (alpha2 > 0) {
								c = blend(alpha2, c, col);
							} else {
								c = col;
							}
						}
						// Clearing the two low bits of red and green lets four samples be summed
						// in one int and halved twice by a shift without bits crossing channels.
						s = t + (c & 0xFCFCFF);

						u += duxiu;
						v += duyiu;
					} else {
						s = t + (col & 0xFCFCFF);
					}
					if (left2 <= next && next < right2) {
						int alpha2;
						if (pixels2 != null) {
							if (mu2 >= w2 << 16 || mu2 < 0) {
								mu2 = (mu2 + (w2 << 16)) % (w2 << 16);
							}
							if (mv2 >= mimgh || mv2 < 0) {
								mv2 = (mv2 + mimgh) % mimgh;
							}

							alpha2 = pixels2[(mu2 >> 16) + (mv2 >> 16) * w2] & 0xFF;

							if (alpha < 256) {
								alpha2 = alpha2 * alpha >> 8;
							}
							mu2 += dvxiu;
							mv2 += dvyiu;
						} else {
							alpha2 = alpha;
						}

						if (u2 >= w << 16 || u2 < 0) {
							u2 = (u2 + (w << 16)) % (w << 16);
						}
						if (v2 >= imgh || v2 < 0) {
							v2 = (v2 + imgh) % imgh;
						}

						int c = pixels[(u2 >> 16) + (v2 >> 16) * w];
						if (alpha2 < 255) {
							if (alpha2 > 0) {
								c = blend(alpha2, c, col);
							} else {
								c = col;
							}
						}
						t = s + (c & 0xFCFCFF);

						u2 += duxiu;
						v2 += duyiu;
					} else {
						t = s + (col & 0xFCFCFF);
					}

					// t gathers two columns from two rows; every second column writes their
					// average, t>>2, into one target pixel.
					if (second) {
						second = false;
					} else {
						tgpix[j3 + (next >> 1)] = t >> 2;
						t = 0;
						second = true;
					}
				}
			}
			topd += 1.0D;
			j3 += tgrect.width;
		}
	}

	// x of the left (up) or right polygon edge at scanline y
	private double edgeCoordinate(int t, int b, double y, boolean up) {
		// Outside the shape's vertical range the sentinels make the span empty.
		if (y < this.cornersY[t] || y > this.cornersY[b]) {
			return up ? 2000 : 0;
		}

		int first;
		// Walks from the top corner, backward (t+3) for the left edge and forward (t+1) for the
		// right, until it reaches the edge that contains y, then interpolates x linearly along it.
		do {
			first = t;
			t = (t + (up ? 3 : 1)) % 4;
		} while (y > this.cornersY[t]);

		return this.cornersX[first] + (y - this.cornersY[first])
				/ (this.cornersY[t] - this.cornersY[first])
				* (this.cornersX[t] - this.cornersX[first]);
	}

	public void apply(int i) {
		// -1 means no mask; otherwise child i's pixels and gr serve as the mask. The source is a
		// copy of the target's current pixels.
		if (i == -1) {
			applyFast(targetPixels(), this.tsr.width,
					tr(), null, 0, null);
		} else {
			applyFast(targetPixels(), this.tsr.width,
					tr(), ((bob1) gd(i)).fp[0],
					getGr(i).width, getGr(i));
		}
	}

	public void applyFast(int[] pixels, int w, Rectangle rect1,
			int[] pixels2, int w2, Rectangle rect2) {
		// Unrotated path: source rows are scaled vertically and taken one column per pixel, while
		// the mask is scaled in both directions.
		int alpha = (int) (2.56D * getEffectiveOpacity());
		if (alpha <= 0) {
			return;
		}

		Rectangle offsetTransform = tr(true);
		Rectangle rawTransform = tr(false);
		Rectangle tgRect = this.target.gr;
		Rectangle visibleRect = vr();
		// Stops when the untransformed rect lies entirely outside tsr.
		if (rawTransform.x >= this.tsr.width
				| rawTransform.x + rawTransform.width < 0
				| rawTransform.y >= this.tsr.height
				| rawTransform.y + rawTransform.height < 0) {
			return;
		}
		int[] tgPixels = sourcePixels();

		int himg = pixels.length / w;
		int hmimg = pixels2 != null ? pixels2.length / w2 : 0;
		for (int y = visibleRect.y; y < visibleRect.y + visibleRect.height; y++) {
			int x = visibleRect.x + y * tgRect.width;
			int x2 = x + visibleRect.width;
			// Source row = (y - top) * rect1.height / drawn height, wrapped by himg; for example,
			// height 50 drawn at 100 maps offset 30 to row 15.
			int u = rect1.x + visibleRect.x - offsetTransform.x
					+ (rect1.y + (y - offsetTransform.y) * rect1.height
							/ offsetTransform.height)
					% himg * w;

			if (pixels2 != null) {
				int alpha2;
				// Mask step in 16.16; a 32-wide mask drawn 64 wide gives 32768 per pixel.
				int du = (rect2.width << 16) / offsetTransform.width;
				int uu = (visibleRect.x - offsetTransform.x) * rect2.width
						/ offsetTransform.width << 16;
				int mrow = (y - offsetTransform.y) * rect2.height / offsetTransform.height
						% hmimg * w2;

				while (x < x2) {
					alpha2 = pixels2[(uu >> 16) + mrow] & 0xFF;
					if (alpha < 256) {
						alpha2 = alpha2 * alpha >> 8;
					}
					if (alpha2 >= 255) {
						tgPixels[x] = pixels[u];
					} else if (alpha2 > 0) {
						tgPixels[x] = blend(alpha2, pixels[u], tgPixels[x]);
					}
					uu += du;
					x++;
					u++;
				}
			} else {
				// Without a mask, a partly transparent row is blended pixel by pixel, and an
				// opaque row is copied in one call.
				if (alpha < 255) {
					while (x < x2) {
						tgPixels[x] = blend(alpha, pixels[u], tgPixels[x]);
						x++;
						u++;
					}
				} else
					System.arraycopy(pixels, u, tgPixels, x, visibleRect.width);
			}
		}
	}

	public Rectangle gr() {
		if (this.dirtyRect == null) {
			this.dirtyRect = new Rectangle();
		}
		// Zero opacity reports an empty rect at (-1,-1); otherwise a one-pixel margin is added, so
		// (10,10,20,20) becomes (9,9,22,22), or a diagonal square when rotated, as in vr.
		if (getEffectiveOpacity() <= 0.0D) {
			this.dirtyRect.reshape(-1, -1, 0, 0);
		} else {
			int angleSize;
			Rectangle r = tr(true);
			if (this.rotation == 0.0D) {
				this.dirtyRect.reshape(r.x - 1, r.y - 1, r.width + 2,
						r.height + 2);
			} else {
				angleSize = (int) Math.sqrt(this.tr[2]
						* this.tr[2] + this.tr[3]
						* this.tr[3])
						+ 2;
				this.dirtyRect.reshape(r.x - (angleSize - r.width) / 2 - 1,
						r.y - (angleSize - r.height) / 2 - 1, angleSize,
						angleSize);
			}
		}

		return this.dirtyRect;
	}

	public void sdi(int i, int type, int tonode, int param,
			String svalue) {
		// Packs the call into an AWT Event with svalue as its target: x holds i, y the type, key
		// the receiving node's nr and modifiers the param.
		if (this.engine.eventTarget != null)
			this.engine.eventTarget.handleEvent(new Event(svalue, 0L, 0, i,
					type, tonode, param));
	}

	public void createEv(bob source, int type) {
		// Every matching entry fires, so duplicate wiring delivers the event more than once.
		for (int i = 0; i < this.wSP.length; i++)
			if (type == this.wSP[i]) {
				sdi(this.nr, type,
						this.wDW[i].nr, this.wDP[i],
						null);
				this.wDW[i].handleEv(source, this.wDP[i]);
			}
	}

	public void createNumberEv(double value, int type) {
		for (int i = 0; i < this.wSP.length; i++)
			if (type == this.wSP[i]) {
				// engine.b10 is one shared object that is overwritten on each dispatch, so a
				// receiver must read it inside handleEv.
				this.engine.b10.value = value;
				sdi(this.nr, type,
						this.wDW[i].nr, this.wDP[i],
						new StringBuffer("").append(value)
								.toString());

				this.wDW[i].handleEv(this.engine.b10,
						this.wDP[i]);
			}
	}

	public void createBooleanEv(boolean value, int type) {
		for (int i = 0; i < this.wSP.length; i++)
			if (type == this.wSP[i]) {
				this.engine.b11.value = value;
				sdi(this.nr, type,
						this.wDW[i].nr, this.wDP[i],
						new StringBuffer("").append(value)
								.toString());

				this.wDW[i].handleEv(this.engine.b11,
						this.wDP[i]);
			}
	}

	public void createTextEv(String value, int type) {
		for (int i = 0; i < this.wSP.length; i++)
			if (type == this.wSP[i]) {
				this.engine.b12.value = value;
				sdi(this.nr, type,
						this.wDW[i].nr, this.wDP[i],
						new StringBuffer("").append(value)
								.toString());

				this.wDW[i].handleEv(this.engine.b12,
						this.wDP[i]);
			}
	}

	public void create2DNumberEv(double x, double y, int type) {
		for (int i = 0; i < this.wSP.length; i++)
			if (type == this.wSP[i]) {
				this.engine.b13.x = x;
				this.engine.b13.y = y;
				sdi(this.nr, type,
						this.wDW[i].nr, this.wDP[i],
						new StringBuffer("").append(x).append("")
								.append(y).append("").toString());

				this.wDW[i].handleEv(this.engine.b13,
						this.wDP[i]);
			}
	}

	public void createColorEv(int c, int type) {
		for (int i = 0; i < this.wSP.length; i++)
			if (type == this.wSP[i]) {
				this.engine.b14.color = c;
				sdi(this.nr, type,
						this.wDW[i].nr, this.wDP[i],
						new StringBuffer("").append(c).toString());

				this.wDW[i].handleEv(this.engine.b14,
						this.wDP[i]);
			}
	}

	public void enableSysEv(int type) {
		// A node is added at most once per event type.
		if (this.engine.eventListeners[type].contains(this)) {
			return;
		}
		this.engine.eventListeners[type].addElement(this);
	}

	public void disableSysEv(int type) {
		int i = this.engine.eventListeners[type].indexOf(this);
		if (i == -1) {
			return;
		}
		// The slot is set to null rather than removed, so other listeners keep their indexes.
		this.engine.eventListeners[type].setElementAt(null, i);
	}

	public void handleSysEv(Event event) {
	}

	public void handleEv(bob source, int param) {
		switch (param) {
		// 29004 moves the node to the 2D value; addDirtToScene comes before the change so the old
		// area is repainted.
		case 29004:
			addDirtToScene();
			setPosition(((bob13) source).x,
					((bob13) source).y);
			break;
		case 29006:
			addDirtToScene();
			bob13 value = (bob13) source;
			// Width and height are kept at 1 or more.
			this.tr[2] = Math.max(1.0D, value.x);

			this.tr[3] = Math.max(1.0D, value.y);

			// With _a zero, the new half-size is added here and subtracted again in setPosition,
			// so the top-left stays put: tr[0] 10 at new width 40 gives 30-20=10.
			setPosition(this.tr[0] + (this._a == 0.0D ? this.tr[2] / 2.0D
					: 0.0D), this.tr[1]
					+ (this._a == 0.0D ? this.tr[3] / 2.0D : 0.0D));

			break;
		case 29013:
			double value2 = ((bob10) source).value;
			// Once opacity is 0, gr reports nothing, so the old area has to be reported here
			// first.
			if (value2 == 0.0D) {
				addDirtToScene();
			}
			this.opacity = value2;
			makeDirty();
			break;
		case 30002:
			this.ac = true;
			makeDirty();
			break;
		case 30003:
			addDirtToScene();
			this.ac = false;
			break;
		case 30001:
			stamp();
		}
	}

	private void setPosition(double x, double y) {
		// Coordinates are taken as the centre; centre (50,50) at size 20x10 gives tr (40,45).
		if (this._a == 0.0D) {
			x -= this.tr[2] / 2.0D;
			y -= this.tr[3] / 2.0D;
		}
		this.tr[0] = x;
		this.tr[1] = y;
		makeDirty();
	}

	public int[] targetPixels() {
		// The buffer from engine.gb is sized for two extra rows, but only width times height
		// pixels are copied in.
		int[] ret = engine.gb((this.tsr.height + 2) * this.tsr.width);
		System.arraycopy(sourcePixels(), 0, ret, 0, this.tsr.width
				* this.tsr.height);

		return ret;
	}

	public int[] sourcePixels() {
		// target.cp() always runs before a buffer is chosen.
		this.target.cp();
		if (this.useTargetPixels) {
			return this.target.fp[0];
		}
		return this.target.bp;
	}

	public void rd(DataInputStream data) {
	}

	public bob gd(int i) {
		return this._d[i];
	}

	public final double off(int i) {
		if (this.target == this.virtualTarget) {
			return 0.0D;
		}
		// Adds each ancestor's tr offset recursively until a node whose virtualTarget is its
		// target; a parent at 5 whose own offset is 3 gives 8.
		return this.virtualTarget.tr[i] + this.virtualTarget.off(i);
	}

	protected double getEffectiveOpacity() {
		if (this.target == this.virtualTarget) {
			return this.opacity;
		}
		// Opacities multiply as percentages: a parent at 50 and this node at 80 give 40.
		return this.virtualTarget.getEffectiveOpacity() * this.opacity / 100.0D;
	}

	public void onUpdate() {
	}

	public void ap() {
	}

	public void stamp() {
		// ap runs while sourcePixels returns target.bp, and then drawing goes back to fp[0].
		this.useTargetPixels = false;
		ap();
		this.useTargetPixels = true;

		addDirtToScene();
	}

	private double[] cornersX;

	private double[] cornersY;

	/**
	 * Shared empty rect returned by getGr when a child has no pixels.
	 */
	public static final Rectangle nullRect = new Rectangle();

	// XOR-decodes an obfuscated string literal
	private static String decodeString(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0, il = cs.length; i < il; i++) {
			int index = i;
			char c = cs[index];
			char k;

			// The key cycles every five characters, so the same call applied twice returns the
			// input.
			switch (i % 5) {
			case 0:
				k = 9;
				break;
			case 1:
				k = 16;
				break;
			case 2:
				k = 77;
				break;
			case 3:
				k = 91;
				break;
			default:
				k = 73;
				break;
			}

			cs[index] = (char) (c ^ k);
		}
		return new String(cs);
	}

	private static Class imageArgClass;
}
