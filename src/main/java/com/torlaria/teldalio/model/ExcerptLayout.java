/*
 * Describes how the excerpt preview and share page is laid out. It holds a tiled background
 * string, a page background colour string and twelve LayoutModel slots. Each slot gives alignment,
 * margins, size, colour, image url, font and date style for one region. Both ExcerptLayout and the
 * nested LayoutModel travel between Android components as Parcelables: the outer writeToParcel
 * writes the two strings and then each slot through writeParcelable, and the Parcel constructor
 * reads them back in the same order. The static getTypeface turns a LayoutModel font code into a
 * Typeface from TypefaceManager.
 */
package com.torlaria.teldalio.model;

import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;

import com.torlaria.teldalio.manager.TypefaceManager;

/**
 * 摘录预览/分享页面布局
 */
public class ExcerptLayout implements Parcelable {

	public static final int DARK = 0;
	public static final int LIGHT = 1;
	
	/**色纸花纹*/	
	private String tiledBG;
	/**摘抄页面底色0xffffffff*/
	private String excerptBGColor;
	/**上方图片*/
	private LayoutModel upperBGLayout;
	/**下方图片*/
	private LayoutModel lowerBGLayout;
	/**晒图区底图*/
	private LayoutModel firstTitleBGLayout;
	/**讨论底图区底图*/
	private LayoutModel secondTitleBGLayout;
	/**引言区底图*/
	private LayoutModel perceptionBGLayout;
	/**引言区文本*/
	private LayoutModel perceptionTextLayout;
	/**社区说-整体元素*/
	private LayoutModel perceptionLayout;
	/**页面-作者名称样式*/
	private LayoutModel authorLayout;
	/**页面-摘录内容样式（除日期外正文）*/
	private LayoutModel contentLayout;
	/** 日期样式 */
	private LayoutModel signatureAndDateLayout;	
	/**分享页脚*/	
	private LayoutModel shareFooterLayout;	
	/** 本地分享图中摘录的标题 */
	private LayoutModel titleLayout;
	
	
	
	/**本地浏览、分享需要的模型***/
	public static class LayoutModel implements Parcelable{

		/**垂直对齐方式-居中*/
		public static final int VERTICAL_CENTER = 1;
		/**垂直对齐方式-底*/
		public static final int VERTICAL_BOTTOM = 2;
		/**垂直对齐方式-顶*/
		public static final int VERTICAL_TOP = 0;
		
		/**水平对齐方式-居中*/
		public static final int HORIZONTAL_CENTER = 1;
		/**水平对齐方式-右*/
		public static final int HORIZONTAL_RIGHT = 2;
		/**水平对齐方式-左*/
		public static final int HORIZONTAL_LEFT = 0;
		/** 水平方式，文字居左，布局居中 */	
		public final static int HORIZONTAL_LAYOUT_CENTER_TEXT_LEFT = 3;
		
		/**字体类型 */
		public static final int FOUNDER_QK = 3;
		/**字体类型 */
		public static final int FOUNDER_YS = 2;
		/**字体类型 */
		public static final int FOUNDER_YSZ = 1;
		
		/**日期布局方式*/
		public static final int DATE_MULTI = 0;
		/**
		 * DATE_SINGLE_LOWER, DATE_SINGLE_SLASH_UPPER and DATE_SINGLE_SLASH_LOWER are further codes
		 * for dateLayout besides DATE_MULTI. A LayoutModel built with the no-arg constructor
		 * starts at 0, so an unset dateLayout reads as DATE_MULTI.
		 */
		public static final int DATE_SINGLE_LOWER = 1;
		public static final int DATE_SINGLE_SLASH_UPPER = 2;
		public static final int DATE_SINGLE_SLASH_LOWER = 3;

		/**水平对齐方式*/
		private int HA;
		/**垂直对齐方式*/
		private int VA;
		/**水平相对于级父视图边距*/
		private int HM;
		/**垂直相对于级父视图边距*/
		private int VM;
		/**字体*/
		private int font;
		/**宽（px）*/
		private int width;
		/**高 （px）*/
		private int height;
		/**hex解析：@"115599" = 0xff115599;  @"#115599" = 0xff115599*/
		private String color;
		/**图片url*/
		private String url;
		
		/** 日期布局方式 */
		private int dateLayout;

		
		/**
		 * The colour is kept as the raw string, in either the "115599" or "#115599" form the field
		 * note describes; this class stores it without parsing or checking it.
		 */
		public String getColor() {
			return color;
		}
		public void setColor(String color) {
			this.color = color;
		}

		public int getDateLayout() {
			return dateLayout;
		}
		public void setDateLayout(int dateLayout) {
			this.dateLayout = dateLayout;
		}
		/**
		 * Holds one of FOUNDER_YSZ (1), FOUNDER_YS (2) or FOUNDER_QK (3).
		 * ExcerptLayout.getTypeface maps it to a Typeface, and any other value, including the
		 * default 0, ends up as the QK face.
		 */
		public int getFont() {
			return font;
		}
		public void setFont(int font) {
			this.font = font;
		}
		/**
		 * HA takes a HORIZONTAL_* code. HORIZONTAL_LAYOUT_CENTER_TEXT_LEFT (3) centres the block
		 * while keeping its text left-aligned, per its constant note. An unset HA is 0, which
		 * equals HORIZONTAL_LEFT.
		 */
		public int getHA() {
			return HA;
		}
		public void setHA(int hA) {
			HA = hA;
		}
		public int getHeight() {
			return height;
		}
		public void setHeight(int height) {
			this.height = height;
		}
		/**
		 * HM and VM are the horizontal and vertical margins from the parent view, and width and
		 * height are pixel sizes. None of them is range-checked here.
		 */
		public int getHM() {
			return HM;
		}
		public void setHM(int hM) {
			HM = hM;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}

		/**
		 * VA takes a VERTICAL_* code; the default 0 equals VERTICAL_TOP.
		 */
		public int getVA() {
			return VA;
		}
		public void setVA(int vA) {
			VA = vA;
		}
		public int getVM() {
			return VM;
		}
		public void setVM(int vM) {
			VM = vM;
		}
		public int getWidth() {
			return width;
		}
		public void setWidth(int width) {
			this.width = width;
		}
		@Override
		public int describeContents() {
			return 0;
		}
		/**
		 * Fields are written as url, HA, VA, HM, VM, color, font, height, width, dateLayout. The
		 * Parcel constructor below must read exactly this sequence, so a new field has to be added
		 * at the same position in both.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.url);
			dest.writeInt(this.HA);
			dest.writeInt(this.VA);
			dest.writeInt(this.HM);
			dest.writeInt(this.VM);
			dest.writeString(this.color);
			dest.writeInt(this.font);
			dest.writeInt(this.height);
			dest.writeInt(this.width);
			dest.writeInt(this.dateLayout);
		}

		public LayoutModel() {
		}

		/**
		 * Reads the sequence writeToParcel produced. A mismatch in order or type would shift every
		 * later field; for example, swapping height and width here would silently exchange the two
		 * sizes.
		 */
		protected LayoutModel(Parcel in) {
			this.url = in.readString();
			this.HA = in.readInt();
			this.VA = in.readInt();
			this.HM = in.readInt();
			this.VM = in.readInt();
			this.color = in.readString();
			this.font = in.readInt();
			this.height = in.readInt();
			this.width = in.readInt();
			this.dateLayout = in.readInt();
			
		}

		/**
		 * Android's Parcelable lookup finds this CREATOR field by name, which is how the outer
		 * readParcelable calls rebuild each slot.
		 */
		public static final Parcelable.Creator<LayoutModel> CREATOR = new Parcelable.Creator<LayoutModel>() {
			@Override
			public LayoutModel createFromParcel(Parcel source) {
				return new LayoutModel(source);
			}

			@Override
			public LayoutModel[] newArray(int size) {
				return new LayoutModel[size];
			}
		};
	}
	
	
	public LayoutModel getAuthorLayout() {
		return authorLayout;
	}

	public void setAuthorLayout(LayoutModel authorLayout) {
		this.authorLayout = authorLayout;
	}

	public LayoutModel getContentLayout() {
		return contentLayout;
	}

	public void setContentLayout(LayoutModel contentLayout) {
		this.contentLayout = contentLayout;
	}

	public String getExcerptBGColor() {
		return excerptBGColor;
	}

	public void setExcerptBGColor(String excerptBGColor) {
		this.excerptBGColor = excerptBGColor;
	}

	public LayoutModel getFirstTitleBGLayout() {
		return firstTitleBGLayout;
	}

	public void setFirstTitleBGLayout(LayoutModel firstTitleBGLayout) {
		this.firstTitleBGLayout = firstTitleBGLayout;
	}

	public LayoutModel getLowerBGLayout() {
		return lowerBGLayout;
	}

	public void setLowerBGLayout(LayoutModel lowerBGLayout) {
		this.lowerBGLayout = lowerBGLayout;
	}

	public LayoutModel getPerceptionBGLayout() {
		return perceptionBGLayout;
	}

	public void setPerceptionBGLayout(LayoutModel perceptionBGLayout) {
		this.perceptionBGLayout = perceptionBGLayout;
	}

	public LayoutModel getPerceptionLayout() {
		return perceptionLayout;
	}

	public void setPerceptionLayout(LayoutModel perceptionLayout) {
		this.perceptionLayout = perceptionLayout;
	}

	public LayoutModel getPerceptionTextLayout() {
		return perceptionTextLayout;
	}

	public void setPerceptionTextLayout(LayoutModel perceptionTextLayout) {
		this.perceptionTextLayout = perceptionTextLayout;
	}

	public LayoutModel getSecondTitleBGLayout() {
		return secondTitleBGLayout;
	}

	public void setSecondTitleBGLayout(LayoutModel secondTitleBGLayout) {
		this.secondTitleBGLayout = secondTitleBGLayout;
	}

	public LayoutModel getShareFooterLayout() {
		return shareFooterLayout;
	}

	public void setShareFooterLayout(LayoutModel shareFooterLayout) {
		this.shareFooterLayout = shareFooterLayout;
	}

	public LayoutModel getSignatureAndDateLayout() {
		return signatureAndDateLayout;
	}

	public void setSignatureAndDateLayout(LayoutModel signatureAndDateLayout) {
		this.signatureAndDateLayout = signatureAndDateLayout;
	}

	public String getTiledBG() {
		return tiledBG;
	}

	public void setTiledBG(String tiledBG) {
		this.tiledBG = tiledBG;
	}

	public LayoutModel getTitleLayout() {
		return titleLayout;
	}

	public void setTitleLayout(LayoutModel titleLayout) {
		this.titleLayout = titleLayout;
	}

	public LayoutModel getUpperBGLayout() {
		return upperBGLayout;
	}

	public void setUpperBGLayout(LayoutModel upperBGLayout) {
		this.upperBGLayout = upperBGLayout;
	}

	public ExcerptLayout() {
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Writes tiledBG and excerptBGColor, then the twelve slots in alphabetical order of field name
	 * rather than declaration order. writeParcelable records the class name before each object's
	 * data and records a null slot as null, so unset regions round-trip as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.tiledBG);
		dest.writeString(this.excerptBGColor);
		dest.writeParcelable(this.authorLayout, flags);
		dest.writeParcelable(this.contentLayout, flags);
		dest.writeParcelable(this.firstTitleBGLayout, flags);
		dest.writeParcelable(this.lowerBGLayout, flags);
		dest.writeParcelable(this.perceptionBGLayout, flags);
		dest.writeParcelable(this.perceptionTextLayout, flags);
		dest.writeParcelable(this.perceptionLayout, flags);
		dest.writeParcelable(this.secondTitleBGLayout, flags);
		dest.writeParcelable(this.shareFooterLayout, flags);
		dest.writeParcelable(this.signatureAndDateLayout, flags);
		dest.writeParcelable(this.titleLayout, flags);
		dest.writeParcelable(this.upperBGLayout, flags);
		
	}

	/**
	 * Reads the slots in the same alphabetical order writeToParcel used. It passes LayoutModel's
	 * class loader so the recorded class name resolves to the nested type.
	 */
	protected ExcerptLayout(Parcel in) {
		this.tiledBG = in.readString();
		this.excerptBGColor = in.readString();
		this.authorLayout = in.readParcelable(LayoutModel.class.getClassLoader());
		this.contentLayout = in.readParcelable(LayoutModel.class.getClassLoader());
		this.firstTitleBGLayout = in.readParcelable(LayoutModel.class.getClassLoader());
		this.lowerBGLayout = in.readParcelable(LayoutModel.class.getClassLoader());
		this.perceptionBGLayout = in.readParcelable(LayoutModel.class.getClassLoader());
		this.perceptionTextLayout = in.readParcelable(LayoutModel.class.getClassLoader());
		this.perceptionLayout = in.readParcelable(LayoutModel.class.getClassLoader());
		this.secondTitleBGLayout = in.readParcelable(LayoutModel.class.getClassLoader());
		this.shareFooterLayout = in.readParcelable(LayoutModel.class.getClassLoader());
		this.signatureAndDateLayout = in.readParcelable(LayoutModel.class.getClassLoader());
		this.titleLayout = in.readParcelable(LayoutModel.class.getClassLoader());
		this.upperBGLayout = in.readParcelable(LayoutModel.class.getClassLoader());
	}

	public static final Parcelable.Creator<ExcerptLayout> CREATOR = new Parcelable.Creator<ExcerptLayout>() {
		@Override
		public ExcerptLayout createFromParcel(Parcel source) {
			return new ExcerptLayout(source);
		}

		@Override
		public ExcerptLayout[] newArray(int size) {
			return new ExcerptLayout[size];
		}
	};


	/**
	 * 根据设定的字库名，取字库
	 * @param font
	 * @return
	 */
	public static Typeface getTypeface(int font) {
		// Compares the code against each FOUNDER_* constant in turn: 3 gives getFounderQk, 2 gives
		// getFounderYs and 1 gives getFounderYsZ. Every other value, such as 0 from a LayoutModel
		// whose font was never set, reaches the else branch and also returns getFounderQk. This
		// method therefore always asks TypefaceManager for one of three faces.
		if(LayoutModel.FOUNDER_QK == font){
			return TypefaceManager.getInstance().getFounderQk();
		} else if(LayoutModel.FOUNDER_YS == font){
			return TypefaceManager.getInstance().getFounderYs();
		} else if(LayoutModel.FOUNDER_YSZ == font){
			return TypefaceManager.getInstance().getFounderYsZ();
		} else {
			return TypefaceManager.getInstance().getFounderQk();
		}
	}
}
