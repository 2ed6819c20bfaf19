/*
 * Carries the data for one card background as an Android Parcelable: a numeric id, a block id, a
 * background type, a set of image URL stems, an ExcerptLayout, a Postfix, and small ints for
 * color, newness, order and carrot count. All twenty fields are flattened by writeToParcel and
 * restored by the Parcel constructor in one shared order, and CREATOR calls that constructor.
 * allImageUrlList turns the stems and layout pieces into full image URLs by appending the density
 * suffix from the Postfix. It and currentDisplayPostfix need layout and postfix to be set first.
 */
package com.torlaria.teldalio.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CardInfo implements Parcelable {

    /**
     * Values for isNew; a card starts as OLD.
     */
    public static final int OLD = 0;
    public static final int NEW =1;

    /**
     * Values for colorType; a card starts as LIGHT.
     */
    public static final int LIGHT = 0;
    public static final int DARK = 1;

	private int id; // 编号
    private String blockId; // 模块ID

    // 背景类型，包括
	// 通用模板：TYPE_NORMAL = 0
	// 认证用户模板：TYPE_ATTEST = 1
	// 倒计时模板：TYPE_COUNTDOWN = 2
	// 分享模板：TYPE_SHARE = 3
	// 支付模板：TYPE_PAY = 4
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_ATTEST = 1;
    public static final int TYPE_COUNTDOWN = 2;
    public static final int TYPE_SHARE = 3;
    public static final int TYPE_PAY = 4;
	private int bgType; //背景图类型，

	private String ipUrl; //分享【空间】IP图片
	private String cpUrl; //分享中间部分背景图
	private String psuUrl; // 用于分享页面稍小的抽屉
	private String psdUrl; // 用于分享界面展开的抽屉
	private String spUrl;
	private String lspUrl; // 用于普通模板时间线抽屉

    private String lnspUrl; // 用于普通模板他人个人页抽屉
	private String nspUrl; // 用于普通模板自己个人页抽屉（当新卡片激活时）

	private String payExcerptBG; // 分享支付【抽屉】卡片背景图片

	private ExcerptLayout layout; // 景卡片边框 Layout
	private Postfix postfix; // 背景图资源名称的后缀 （JSON中）

    private int isNew = OLD;
    private int colorType = LIGHT;
    private int orderId = 0;
	private int ipWidth;     //ip宽
	private int ipHeight;    //ip高
    private int carrot;//卡片对应的萝卜数

    /**
     * Leaves every String, layout and postfix null and the ints at their defaults, so setLayout
     * and setPostfix must run before allImageUrlList is called.
     */
    public CardInfo() {
    }

    /**
     * Must read in exactly the order writeToParcel writes, including ipHeight before ipWidth;
     * adding or moving a field on one side alone shifts every later read.
     */
    protected CardInfo(Parcel in) {
        id = in.readInt();
        bgType = in.readInt();
        psuUrl = in.readString();
        psdUrl = in.readString();
        ipUrl = in.readString();
        ipHeight = in.readInt();
        ipWidth = in.readInt();
        spUrl = in.readString();
        nspUrl = in.readString();
        lspUrl = in.readString();
        lnspUrl = in.readString();
        cpUrl = in.readString();
        blockId = in.readString();
        payExcerptBG = in.readString();
        // The nested type's class loader is passed so the framework can rebuild it, and a null
        // written by writeParcelable comes back as null.
        layout = in.readParcelable(ExcerptLayout.class.getClassLoader());
        postfix= in.readParcelable(Postfix.class.getClassLoader());
        colorType = in.readInt();
        isNew = in.readInt();
        orderId = in.readInt();
        carrot = in.readInt();
    }

    /**
     * The Parcelable contract requires this public static CREATOR; it rebuilds cards through the
     * Parcel constructor and sizes typed arrays.
     */
    public static final Creator<CardInfo> CREATOR = new Creator<CardInfo>() {
        @Override
        public CardInfo createFromParcel(Parcel in) {
            return new CardInfo(in);
        }

        @Override
        public CardInfo[] newArray(int size) {
            return new CardInfo[size];
        }
    };

    public int getCarrot() {
        return carrot;
    }

    public void setCarrot(int carrot) {
        this.carrot = carrot;
    }

    public int getBgType() {
        return bgType;
    }

    public void setBgType(int bgType) {
        this.bgType = bgType;
    }

	/**
	 * Sets only id, bgType and blockId; the rest keep their field defaults, such as isNew OLD,
	 * colorType LIGHT and orderId 0.
	 */
	public CardInfo(int id, int bgType, String blockId) {
		super();
		this.id = id;
		this.bgType = bgType;
		this.blockId = blockId;
	}

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public String getIpUrl() {
		return ipUrl;
	}

	public void setIpUrl(String ipUrl) {
		this.ipUrl = ipUrl;
	}

    public String getPsdUrl() {
		return psdUrl;
	}

	public void setPsdUrl(String psdUrl) {
		this.psdUrl = psdUrl;
	}

    public String getPsuUrl() {
		return psuUrl;
	}

	public void setPsuUrl(String psuUrl) {
		this.psuUrl = psuUrl;
	}

    public String getCpUrl() {
		return cpUrl;
	}

	public void setCpUrl(String cpUrl) {
		this.cpUrl = cpUrl;
	}

    public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

    public ExcerptLayout getLayout() {
		return layout;
	}

	public void setLayout(ExcerptLayout layout) {
		this.layout = layout;
	}

    public String getNspUrl() {
        return nspUrl;
    }

    public void setNspUrl(String nspUrl) {
        this.nspUrl = nspUrl;
    }

    public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

    public Postfix getPostfix() {
        return postfix;
    }

    public void setPostfix(Postfix postfix) {
        this.postfix = postfix;
    }

    public String getSpUrl() {
        return spUrl;
    }

    public void setSpUrl(String spUrl) {
        this.spUrl = spUrl;
    }

    /**
     * Throws NullPointerException when postfix has not been set, since it calls straight into it.
     */
    public String currentDisplayPostfix() {
        return postfix.currentDisplayPostfix();
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getColorType() {
        return colorType;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }
	
	public String getLspUrl() {
        return lspUrl;
    }
    
    public void setLspUrl(String lspUrl) {
        this.lspUrl = lspUrl;
    }

    public String getLnspUrl() {
        return lnspUrl;
    }

    public void setLnspUrl(String lnspUrl) {
        this.lnspUrl = lnspUrl;
    }

	public int getIpHeight() {
		return ipHeight;
	}

	public void setIpHeight(int ipHeight) {
		this.ipHeight = ipHeight;
	}

	public int getIpWidth() {
		return ipWidth;
	}

	public void setIpWidth(int ipWidth) {
		this.ipWidth = ipWidth;
	}

    public String getPayExcerptBG() {
        return payExcerptBG;
    }

    public void setPayExcerptBG(String payExcerptBG) {
        this.payExcerptBG = payExcerptBG;
    }

	/**
	 * Builds a new list on each call in a fixed order: the psu, psd, nsp and cp stems, then the
	 * layout's tiled background, then the first title, second title, lower, upper and perception
	 * pieces. Every entry except the tiled background is stem plus currentDisplayPostfix(), so a
	 * stem S with suffix X yields S followed by X. ipUrl, spUrl, lspUrl, lnspUrl and payExcerptBG
	 * are never included.
	 */
	public List<String> allImageUrlList() {
        List<String> urlList = new ArrayList<>();

        // TextUtils.isEmpty treats null and empty alike, so an unset stem adds nothing instead of
        // a bare suffix.
        if (!TextUtils.isEmpty(psuUrl)) {
            urlList.add(psuUrl + currentDisplayPostfix());
        }

        if (!TextUtils.isEmpty(psdUrl)) {
            urlList.add(psdUrl + currentDisplayPostfix());
        }

		if(!TextUtils.isEmpty(nspUrl)){
			urlList.add(nspUrl + currentDisplayPostfix());
		}

		if(!TextUtils.isEmpty(cpUrl)){
			urlList.add(cpUrl + currentDisplayPostfix());
		}



        // The tiled background goes in unchanged, without the density suffix; a null layout throws
        // here.
        if (!TextUtils.isEmpty(layout.getTiledBG())) {
            urlList.add(layout.getTiledBG());
        }

        // For the layout pieces only their presence is checked, not whether the piece's URL is
        // empty.
        if (layout.getFirstTitleBGLayout() != null) {
            urlList.add(layout.getFirstTitleBGLayout().getUrl() + currentDisplayPostfix());
        }

        if (layout.getSecondTitleBGLayout() != null) {
            urlList.add(layout.getSecondTitleBGLayout().getUrl()+ currentDisplayPostfix());
        }

        if (layout.getLowerBGLayout() != null) {
            urlList.add(layout.getLowerBGLayout().getUrl()+ currentDisplayPostfix());
        }

        if (layout.getUpperBGLayout() != null) {
            urlList.add(layout.getUpperBGLayout().getUrl() + currentDisplayPostfix());
        }
        if (layout.getPerceptionBGLayout()!=null){
            urlList.add(layout.getPerceptionBGLayout().getUrl()+currentDisplayPostfix());
        }
        return urlList;
    }

    @Override
    public int describeContents() {
        // 0 marks that the flattened data holds no file descriptors.
        return 0;
    }

    /**
     * The field order here is the wire format that the Parcel constructor reads back, so keep both
     * lists in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(bgType);
        dest.writeString(psuUrl);
        dest.writeString(psdUrl);
        dest.writeString(ipUrl);
        dest.writeInt(ipHeight);
        dest.writeInt(ipWidth);
        dest.writeString(spUrl);
        dest.writeString(nspUrl);
        dest.writeString(lspUrl);
        dest.writeString(lnspUrl);
        dest.writeString(cpUrl);
        dest.writeString(blockId);
        dest.writeString(payExcerptBG);
        // flags are passed on to the nested objects; writeParcelable also records each class name,
        // which readParcelable needs to recreate the object.
        dest.writeParcelable(layout, flags);
        dest.writeParcelable(postfix, flags);
        dest.writeInt(colorType);
        dest.writeInt(isNew);
        dest.writeInt(orderId);
        dest.writeInt(carrot);
    }
}
