/*
 * Describes one card category for display: an id, a name, normal and pressed icons, a sort order,
 * an OLD/NEW flag, an update time and a Postfix of per-density suffixes. currentDisplayPostfix
 * reads the screen density from the app-wide context and returns the matching suffix.
 */
package com.torlaria.teldalio.model;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.torlaria.teldalio.app.MyAppContext;

public class CardType {

    /**
     * Marker value for updateTime; nothing in this class sets or checks it, and updateTime starts
     * at 0.
     */
    public static final long NO_UPDATE_TIME = -1;

    public static final int OLD = 0;
    public static final int NEW = 1;
    
    private String id;
    private String blockName;
    private String blockIcon;
    private String iconPressed;
    private int orderId;
    private int isNew;
    private long updateTime;
    private Postfix postfix;

    public CardType() {
        super();
        isNew = OLD;
    }

    public String getBlockIcon() {
		return blockIcon;
	}

	public void setBlockIcon(String blockIcon) {
		this.blockIcon = blockIcon;
	}

	public String getBlockName() {
		return blockName;
	}

	public void setBlockName(String blockName) {
		this.blockName = blockName;
	}

	public String getIconPressed() {
		return iconPressed;
	}

	public void setIconPressed(String iconPressed) {
		this.iconPressed = iconPressed;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public String currentDisplayPostfix() {
        Resources r = MyAppContext.get().getResources();
        DisplayMetrics dm = r.getDisplayMetrics();

        // DENSITY_HIGH is 240 and DENSITY_XHIGH is 320, so 160 or 240 dpi gives the hdpi suffix,
        // 320 gives the xhdpi one, and 480 or higher gives the xxhdpi one; a null postfix throws.
        if (dm.densityDpi <= DisplayMetrics.DENSITY_HIGH) { // hdpi
            return postfix.getHdpi();

        } else if (dm.densityDpi <= DisplayMetrics.DENSITY_XHIGH){ // xhdpi
            return postfix.getXhdpi();

        } else { // xxhdpi
            return postfix.getXxhdpi();
        }
    }
    
    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
