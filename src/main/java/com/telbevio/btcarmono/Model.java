/*
 * Plain holder for one list entry: an ID, a name, package-name text, icon resources, checkbox
 * flags, a few extra strings, a bitmap and a hash. Its fields are public and are read both
 * directly and through the getters, as the options adapter does with secmsg.
 */
package com.telbevio.btcarmono;

import android.graphics.Bitmap;

public class Model {
    /**
     * The options adapter compares this against string resource IDs to choose title colours, the
     * iconpp marker and the device list.
     */
    public int id;
    public int type;
    public String name;
    public String pkgname;
    /**
     * The three Boolean flags stay null until their setters run; callers that unbox them, such as
     * the options adapter when it binds a checkbox, need them set first.
     */
    public Boolean bNotify;
    public Boolean bCheckEnabled;
    public Boolean bCheckVisibility;
    public int icon;
    public int icon1,icon2,icon3,icon4,icon5;
    public String CNState;
    public String secmsg;
    public Bitmap imaBitmap;
    public int hashall;

    public int getID() {
        return id;
    }
    public void setID(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getPkgName() {
        return pkgname;
    }
    public void setPkgName(String pkgname) {
        this.pkgname = pkgname;
    }

    public String getCNState() {
        return CNState;
    }
    public void setCNState(String CNState) {
        this.CNState = CNState;
    }


    public Boolean getNotifyStatus() {
        return bNotify;
    }
    public void setNotifyStatus(Boolean bNotify) {
        this.bNotify = bNotify;
    }

    public Boolean getCheckEnabled() {
        return bCheckEnabled;
    }
    public void setCheckEnabled(Boolean bCheckEnabled) {
        this.bCheckEnabled = bCheckEnabled;
    }

    public Boolean getCheckVisibility() {
        return bCheckVisibility;
    }
    public void setCheckVisibility(Boolean bCheckVisibility) {
        this.bCheckVisibility = bCheckVisibility;
    }


    public int getIconResource() {
        return icon;
    }
    public void setIconResource(int icon) {
        this.icon = icon;
    }

    public Bitmap getImage() {
        return imaBitmap;
    }
    public void setImage(Bitmap imaBitmap) {
        this.imaBitmap = imaBitmap;
    }

    public int getHash() {
        return hashall;
    }
    public void setHash(int hashall) {
        this.hashall = hashall;
    }
}
