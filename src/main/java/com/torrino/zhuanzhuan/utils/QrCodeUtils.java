/*
 * Produces the share link and a QR code of it. A logged-in user's invite code is appended as the
 * inviteCode query parameter, and guests get the bare link. shareUrl is public, and
 * SystemConfigUtils replaces it once the system configuration loads.
 */
package com.torrino.zhuanzhuan.utils;

import android.graphics.Bitmap;
import android.util.Log;

import com.king.zxing.util.CodeUtils;
import com.leibown.base.manager.UserManager;
import com.torrino.zhuanzhuan.UserDTO;
import com.torrino.zhuanzhuan.UserInfo;

public class QrCodeUtils {
    public static String shareUrl = "http://share.host.example/index/index/share";
    public static Bitmap getQrCode() {
        // The QR bitmap is requested at size 600.
        return CodeUtils.createQRCode(getShareUrl(), 600);
    }

    public static String getShareUrl() {
        if(!UserManager.get().isLogin()) {
            Log.e("QrCodeUtils","shareUrl:" + shareUrl);
            return shareUrl;
        }
        UserDTO userDTO = ((UserInfo)UserManager.get().getUserInfo()).getUser();
        Log.e("QrCodeUtils","shareUrl:" + shareUrl + "?inviteCode=" + userDTO.getInvite_code());
        return shareUrl + "?inviteCode=" + userDTO.getInvite_code();
    }
}
