/*
 * Builds Img records for the wallpapers shipped in the app's assets and stages their image files
 * on disk. Each lookup picks one JSON asset list by device type, parses it with ListGsonUtils, and
 * replaces the title, description and detail with localized strings for known ids. It then fills
 * in fixed MD5 and size values per id and hands the Img to copyAssertImg, which records the
 * destination paths on it and copies the asset unless the existing file passes
 * ImgDownloader.isFileValid. getAssertImg does this for one id and getAssertImgList for every
 * entry, while getWidgetList builds Widget text from the same list. saveWidgetPreview stages a
 * fixed preview image and stores it through SlideImgDao and PictorialPrefs. The MD5 and size are
 * always set before copyAssertImg runs, because the check receives the same Img.
 */
package com.yandex.pictorial;

import android.content.Context;

import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.http.img.Img;
import com.lanlelin.pictorial.http.img.Widget;
import com.lanlelin.pictorial.utils.ListGsonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 内置壁纸的数据存取层
 * 1：通过assert获得内置壁纸 {@link #getAssertImgList(Context)}
 * 2：把内置壁纸拷贝到文件 {@link #copyAssertImg(Context, String, Img)}
 * 3：设置默认壁纸的文字描述、MD5、SIZE
 */
public class AssertDao {
    /**
     * Ids of the built-in phone wallpapers; getTitle, getDesc, getDetail, getFileMd5 and
     * getFileSize compare imageId against these with equals, so an entry in the JSON assets gets
     * overrides only when its imageId matches one exactly.
     */
    private static final String ID_ONE = "one";
    private static final String ID_TWO = "two";
    private static final String ID_THREE = "three";
    private static final String ID_FOUR = "four";
    private static final String ID_FIVE = "five";
    /**
     * Each old_* id shares its title, description and detail strings with the matching *_tablet
     * id, but has its own MD5 and size.
     */
    private static final String ID_OLD_ONE = "old_one";
    private static final String ID_OLD_TWO = "old_two";
    private static final String ID_OLD_THREE = "old_three";
    private static final String ID_OLD_FOUR = "old_four";
    private static final String ID_OLD_FIVE = "old_five";
    // 平板内置壁纸id
    private static final String ID_ONE_TABLET = "one_tablet";
    private static final String ID_TWO_TABLET = "two_tablet";
    private static final String ID_THREE_TABLET = "three_tablet";
    private static final String ID_FOUR_TABLET = "four_tablet";
    private static final String ID_FIVE_TABLET = "five_tablet";

    // 把小部件预览图拷贝到文件并保存
    public void saveWidgetPreview(Context context) {
        // 创建Img对象
        Img img = new Img();
        // copyAssertImg builds both the asset name and the destination file name from this id, so
        // the assets read are image/widget_preview, plus image/widget_preview_land on tablets.
        img.imageId = "widget_preview";
        img.title = "";
        img.author = "";
        img.content = "";
        // 设置Img的MD5和大小，用于校验拷贝的文件
        img.imgMd5 = "d4818cd07ba51254d7e23af9a05c742b";
        img.imgSize = 89478;

        // On tablets the landscape copy reuses the portrait MD5 and size, so both staged files are
        // checked against the same pair of values.
        if(DisplayUtils.isTablet(context)){
            img.landMd5 = "d4818cd07ba51254d7e23af9a05c742b";
            img.landSize = 89478;
            // Each copy stores its own path (landPath or portraitPath) on img, so both paths are
            // set before the record is saved below.
            copyAssertImg(context, "land", img);
            // 注意把宽图复制了 又把窄图复制过去
            copyAssertImg(context, "portrait", img);
        } else {
            copyAssertImg(context, "portrait", img);
        }

        // 把img保存到数据库中
        SlideImgDao.getInstance().insertOrUpdate(context, img);
        // 保存最后一次锁屏内置壁纸的id
        PictorialPrefs.putLastSlideLockscreenImageId(context, img.imageId);
    }

    // 根据imageId获得内置壁纸，找不到时返回第一个
    public Img getAssertImg(Context context, String imageId) {
        // The asset choice is repeated in getAssertImgList and getWidgetList, so a change to it
        // must be made in all three places.
        String json;
        if(DisplayUtils.isTablet(context)) {
            json = AssertUtil.readAssetText(context, "file/defaultImgs-tablet.json");
        } else if(isEnglish(context)) {
            json = AssertUtil.readAssetText(context, "file/defaultImgs-en.json");
        } else {
            json = AssertUtil.readAssetText(context, "file/defaultImgs-old.json");
        }

        // A null or empty parse result skips the search and ends in the null return at the bottom.
        List<Img> list = ListGsonUtils.parseImgList(json);
        if(list == null || list.isEmpty()) {
            Logger.e("AssertDao", "getAssertImg json convert exception " + json);
        } else {
            for (Img img : list) {
                // Entries without an id are skipped, so the equals call below is never made on a
                // null imageId.
                if(img == null || DeviceUtil2.isEmpty(img.imageId)) {
                    continue;
                }
                // The first entry whose id matches wins, and any later entry with the same id is
                // never examined.
                if(img.imageId.equals(imageId)) {
                    // 设置title content contentDetail
                    img.title = getTitle(context, img.imageId, img.title);
                    // 作者沿用json中的值
                    img.author = getAuthor(context, img.imageId, img.author);
                    img.content = getDesc(context, img.imageId, img.content);
                    img.contentDetail = getDetail(context, img.imageId, img.content);

                    // 提前设置md5和size
                    if(DisplayUtils.isTablet(context)) {
                        // For an id that has no case in the lookup tables, the MD5 comes back
                        // empty and the size as -1.
                        img.imgMd5 = getFileMd5(context, img.imageId, false);
                        img.imgSize = getFileSize(context, img.imageId, false);
                        img.landMd5 = getFileMd5(context, img.imageId, true);
                        img.landSize = getFileSize(context, img.imageId, true);
                        // Both copies finish before the method returns, so the returned Img
                        // already carries landPath and portraitPath.
                        copyAssertImg(context, "land", img);
                        // 注意把宽图复制了 又把窄图复制过去
                        copyAssertImg(context, "portrait", img);
                    } else {
                        // Phones stage only the portrait file, and landMd5, landSize and landPath
                        // are left as parsed from the JSON.
                        img.imgMd5 = getFileMd5(context, img.imageId, false);
                        img.imgSize = getFileSize(context, img.imageId, false);
                        copyAssertImg(context, "portrait", img);
                    }

                    return img;
                }
            }
        }

        // Reached when the id is not found or the list is empty. The fallback is list.get(0)
        // exactly as parsed, without localized text, checksums or copied files.
        Logger.e("AssertDao", "getAssertImg wallpaperId:" + imageId + " can not find, return default img, img size:" + ((list == null || list.isEmpty()) ? 0 : list.size()));
        // 这里肯定不会空指针
        return (list == null || list.isEmpty()) ? null : list.get(0);
    }


    /**
     * 拷贝内置壁纸到文件
     */
    public final void copyAssertImg(Context context, String type, Img img) {
        // Example: type "land" with imageId "one" gives the files root plus "land_v1_one", copied
        // from the asset image/one_land.
        String path = FileUtils.getFilesDirRoot(context) + type + "_v1_" + img.imageId;
        String fileName;
        // Any type other than "land" is treated as portrait.
        if("land".equals(type)) {
            fileName = "image/" + img.imageId + "_land";
            // The path is stored on img before any copying, so it is set even when the copy below
            // fails.
            img.setLandPath(path);
        } else {
            fileName = "image/" + img.imageId;
            img.setPortraitPath(path);
        }

        // An existing file that passes isFileValid is kept as it is. Otherwise the asset is
        // written over it, and a failed copy is only logged, with nothing reported back to the
        // caller.
        if(ImgDownloader.isFileValid(img, new File(path), type)) {
            // 判定MD5和SIZE是否正确 如果正确 就不拷贝动作
        } else if(AssertUtil.copyAssetToFile(context, fileName, new File(path))) {
            Logger.i("AssertDao", "getAssertImgList success, imgId: " + img.imageId
                    + " title:" + img.title
                    + " fileName:" + fileName
                    + " path:" + path + " md5:" + img.imgMd5);
        } else {
            Logger.e("AssertDao", "getAssertImgList failed");
        }
    }

    // 根据imageId获得title
    public final String getTitle(Context context, String imageId, String defTitle) {
        // Matching uses equals on the constant, so a null imageId falls through to defTitle. The
        // ids ID_ONE to ID_FIVE each have their own string, while each old_* id shares one string
        // with its *_tablet counterpart.
        if(ID_ONE.equals(imageId)) {
            return context.getString(R.string.one_title);
        } else if(ID_TWO.equals(imageId)) {
            return context.getString(R.string.two_title);
        } else if(ID_THREE.equals(imageId)) {
            return context.getString(R.string.three_title);
        } else if(ID_FOUR.equals(imageId)) {
            return context.getString(R.string.four_title);
        } else if(ID_FIVE.equals(imageId)) {
            return context.getString(R.string.five_title);
        } else if(ID_OLD_ONE.equals(imageId) || ID_ONE_TABLET.equals(imageId)) {
            return context.getString(R.string.old_one_title);
        } else if(ID_OLD_TWO.equals(imageId) || ID_TWO_TABLET.equals(imageId)) {
            return context.getString(R.string.old_two_title);
        } else if(ID_OLD_THREE.equals(imageId) || ID_THREE_TABLET.equals(imageId)) {
            return context.getString(R.string.old_three_title);
        } else if(ID_OLD_FOUR.equals(imageId) || ID_FOUR_TABLET.equals(imageId)) {
            return context.getString(R.string.old_four_title);
        } else if(ID_OLD_FIVE.equals(imageId) || ID_FIVE_TABLET.equals(imageId)) {
            return context.getString(R.string.old_five_title);
        } else {
            return defTitle;
        }
    }
    /**
     * Returns defAuthor unchanged for every id, so the author always comes from the JSON entry.
     */
    public final String getAuthor(Context context, String imageId, String defAuthor) {
        return defAuthor;
    }
    /**
     * Uses the same id-to-resource mapping as getTitle but with the _desc strings; unknown or null
     * ids return defDesc.
     */
    public final String getDesc(Context context, String imageId, String defDesc) {
        if(ID_ONE.equals(imageId)) {
            return context.getString(R.string.one_desc);
        } else if(ID_TWO.equals(imageId)) {
            return context.getString(R.string.two_desc);
        } else if(ID_THREE.equals(imageId)) {
            return context.getString(R.string.three_desc);
        } else if(ID_FOUR.equals(imageId)) {
            return context.getString(R.string.four_desc);
        } else if(ID_FIVE.equals(imageId)) {
            return context.getString(R.string.five_desc);
        } else if(ID_OLD_ONE.equals(imageId) || ID_ONE_TABLET.equals(imageId)) {
            return context.getString(R.string.old_one_desc);
        } else if(ID_OLD_TWO.equals(imageId) || ID_TWO_TABLET.equals(imageId)) {
            return context.getString(R.string.old_two_desc);
        } else if(ID_OLD_THREE.equals(imageId) || ID_THREE_TABLET.equals(imageId)) {
            return context.getString(R.string.old_three_desc);
        } else if(ID_OLD_FOUR.equals(imageId) || ID_FOUR_TABLET.equals(imageId)) {
            return context.getString(R.string.old_four_desc);
        } else if(ID_OLD_FIVE.equals(imageId) || ID_FIVE_TABLET.equals(imageId)) {
            return context.getString(R.string.old_five_desc);
        } else {
            return defDesc;
        }
    }
    /**
     * Uses the same mapping again with the _detail strings; unknown or null ids return defDetail.
     */
    public final String getDetail(Context context, String imageId, String defDetail) {
        if(ID_ONE.equals(imageId)) {
            return context.getString(R.string.one_detail);
        } else if(ID_TWO.equals(imageId)) {
            return context.getString(R.string.two_detail);
        } else if(ID_THREE.equals(imageId)) {
            return context.getString(R.string.three_detail);
        } else if(ID_FOUR.equals(imageId)) {
            return context.getString(R.string.four_detail);
        } else if(ID_FIVE.equals(imageId)) {
            return context.getString(R.string.five_detail);
        } else if(ID_OLD_ONE.equals(imageId) || ID_ONE_TABLET.equals(imageId)) {
            return context.getString(R.string.old_one_detail);
        } else if(ID_OLD_TWO.equals(imageId) || ID_TWO_TABLET.equals(imageId)) {
            return context.getString(R.string.old_two_detail);
        } else if(ID_OLD_THREE.equals(imageId) || ID_THREE_TABLET.equals(imageId)) {
            return context.getString(R.string.old_three_detail);
        } else if(ID_OLD_FOUR.equals(imageId) || ID_FOUR_TABLET.equals(imageId)) {
            return context.getString(R.string.old_four_detail);
        } else if(ID_OLD_FIVE.equals(imageId) || ID_FIVE_TABLET.equals(imageId)) {
            return context.getString(R.string.old_five_detail);
        } else {
            return defDetail;
        }
    }

    /**
     * 获得内置壁纸的MD5值
     */
    public final String getFileMd5(Context context, String imageId, boolean isLand) {
        // A null context gives an empty string, the same result as an unknown id.
        if(context == null) {
            Logger.e("AssertDao", "getFileMd5 context is null");
            return "";
        }

        // Values are fixed per id and are what copyAssertImg's validity check receives. Only the
        // *_tablet ids return different values for landscape and portrait; all other ids ignore
        // isLand.
        if(ID_ONE.equals(imageId)) {
            return "5c37d735b6acbf3eeb51aafa72fcafeb";
        } else if(ID_TWO.equals(imageId)) {
            return "41ccfd64b060cde72c6ae1930f3da14a";
        } else if(ID_THREE.equals(imageId)) {
            return "af7ded3a7d89e31ad66cc972d06ae88a";
        } else if(ID_FOUR.equals(imageId)) {
            return "17360df7c7b2b8f0a8c5c0f8b6815c90";
        } else if(ID_FIVE.equals(imageId)) {
            return "e8aae4e6a7870cef07880a07566ce8cb";
        } else if(ID_OLD_ONE.equals(imageId)) {
            return "c71088e4588aa5fc0f59421fcf7167f5";
        } else if(ID_OLD_TWO.equals(imageId)) {
            return "57add2b8056d7190e7ff9e3b980b4d70";
        } else if(ID_OLD_THREE.equals(imageId)) {
            return "0f855e965744c92a9832b5b315744e84";
        } else if(ID_OLD_FOUR.equals(imageId)) {
            return "578d0e1380ef96e4dad7701f4b7faa3d";
        } else if(ID_OLD_FIVE.equals(imageId)) {
            return "3e70bdea15d9701744db4277556342ff";
        } else if(ID_ONE_TABLET.equals(imageId)) {
            return isLand ? "2cf75538562e4a4d10438e6d24066cdf" : "77e9e5a3fc53369278d3d6880e29c867";
        } else if(ID_TWO_TABLET.equals(imageId)) {
            return isLand ? "4fb8420eb99d8198afc4662726a5e4d6" : "5cdfc2781c25f0034dd25beb60c939c0";
        } else if(ID_THREE_TABLET.equals(imageId)) {
            return isLand ? "78928cdabd563ab6f450b8d66f6ce5e0" : "b600e279b40ed0bbdfbbe9599bcc1080";
        } else if(ID_FOUR_TABLET.equals(imageId)) {
            return isLand ? "ae3e9891613d73e4cfe056466fb69897" : "e4b7e207453bfdeaab90f8c95fa0860e";
        } else if(ID_FIVE_TABLET.equals(imageId)) {
            return isLand ? "9e4e910fddc1465522338162e05cbe5f" : "d629a7d213a5a81161d7858cfeb68587";
        } else {
            return "";
        }
    }


    /**
     * 获得内置壁纸的文件大小
     */
    public final long getFileSize(Context context, String imageId, boolean isLand) {
        // A null context gives -1, the same result as an unknown id.
        if(context == null) {
            Logger.e("AssertDao", "getFileSize context is null");
            return -1;
        }

        // These sizes pair with the values in getFileMd5. Example: four_tablet gives 784022 when
        // isLand is true and 743195 otherwise.
        if(ID_ONE.equals(imageId)) {
            return 548676;
        } else if(ID_TWO.equals(imageId)) {
            return 979607;
        } else if(ID_THREE.equals(imageId)) {
            return 829826;
        } else if(ID_FOUR.equals(imageId)) {
            return 541472;
        } else if(ID_FIVE.equals(imageId)) {
            return 475287;
        } else if(ID_OLD_ONE.equals(imageId)) {
            return 771361;
        } else if(ID_OLD_TWO.equals(imageId)) {
            return 789599;
        } else if(ID_OLD_THREE.equals(imageId)) {
            return 667003;
        } else if(ID_OLD_FOUR.equals(imageId)) {
            return 747412;
        } else if(ID_OLD_FIVE.equals(imageId)) {
            return 771178;
        } else if(ID_ONE_TABLET.equals(imageId)) {
            return isLand ? 1109829 : 1033405;
        } else if(ID_TWO_TABLET.equals(imageId)) {
            return isLand ? 653341 : 783952;
        } else if(ID_THREE_TABLET.equals(imageId)) {
            return isLand ? 758537 : 783962;
        } else if(ID_FOUR_TABLET.equals(imageId)) {
            return isLand ? 784022 : 743195;
        } else if(ID_FIVE_TABLET.equals(imageId)) {
            return isLand ? 780548 : 760834;
        } else {
            return -1;
        }
    }

    // 目前固定不使用英文配置
    public final boolean isEnglish(Context context) {
        // Always returns false, so callers read either the tablet list or defaultImgs-old.json and
        // never defaultImgs-en.json.
        return false;
    }

    /**
     * Prepares every built-in wallpaper the way getAssertImg prepares one, including copying each
     * file to disk. The result is null or empty when the asset cannot be read or parsed.
     */
    public List<Img> getAssertImgList(Context context) {
        String json;
        if(DisplayUtils.isTablet(context)) {
            json = AssertUtil.readAssetText(context, "file/defaultImgs-tablet.json");
        } else if(isEnglish(context)) {
            json = AssertUtil.readAssetText(context, "file/defaultImgs-en.json");
        } else {
            json = AssertUtil.readAssetText(context, "file/defaultImgs-old.json");
        }

        List<Img> list = ListGsonUtils.parseImgList(json);
        if(list == null || list.isEmpty()) {
            Logger.e("AssertDao", "getAssertImgList json convert exception " + json);
        } else {
            // Every entry is processed, even one whose imageId matches no constant. Such an entry
            // keeps its JSON text and gets an empty MD5 and a size of -1.
            for (Img img : list) {
                img.title = getTitle(context, img.imageId, img.title);
                img.author = getAuthor(context, img.imageId, img.author);
                // 设置title content contentDetail
                img.content = getDesc(context, img.imageId, img.content);
                img.contentDetail = getDetail(context, img.imageId, img.content);

                // 提前设置md5和size
                if(DisplayUtils.isTablet(context)) {
                    img.imgMd5 = getFileMd5(context, img.imageId, false);
                    img.imgSize = getFileSize(context, img.imageId, false);
                    img.landMd5 = getFileMd5(context, img.imageId, true);
                    img.landSize = getFileSize(context, img.imageId, true);
                    copyAssertImg(context, "land", img);
                    // 注意把宽图复制了 又把窄图复制过去
                    copyAssertImg(context, "portrait", img);
                } else {
                    img.imgMd5 = getFileMd5(context, img.imageId, false);
                    img.imgSize = getFileSize(context, img.imageId, false);
                    copyAssertImg(context, "portrait", img);
                }
            }
        }

        // Returns the same list object that was parsed, now with text, checksums and paths filled
        // in.
        return list;
    }

    // 获得内置壁纸对应的小部件文案
    public List<Widget> getWidgetList(Context context, String imgId) {
        // Starts empty, so callers get an empty list rather than null when the asset is missing,
        // cannot be parsed, or has no matching id.
        List<Widget> list = new ArrayList<>();
        String json;
        if(DisplayUtils.isTablet(context)) {
            json = AssertUtil.readAssetText(context, "file/defaultImgs-tablet.json");
        } else if(isEnglish(context)) {
            json = AssertUtil.readAssetText(context, "file/defaultImgs-en.json");
        } else {
            json = AssertUtil.readAssetText(context, "file/defaultImgs-old.json");
        }

        List<Img> defList = ListGsonUtils.parseImgList(json);
        if(defList != null && !defList.isEmpty()) {
            for(Img img : defList) {
                if(img == null || DeviceUtil2.isEmpty(img.imageId)) {
                    continue ;
                }

                // Unlike getAssertImg there is no early return, so every entry sharing imgId adds
                // its own Widget.
                if(img.imageId.equals(imgId)) {
                    Widget widget = new Widget();
                    // 设置title author copy_writing
                    widget.title = getTitle(context, img.imageId, img.title);
                    // 作者沿用json中的值
                    widget.author = getAuthor(context, img.imageId, img.author);
                    // copy_writing takes the localized description, or the JSON content for an
                    // unknown id.
                    widget.copy_writing = getDesc(context, img.imageId, img.content);
                    // The same fixed style values are used for every built-in widget.
                    widget.style_name = "text-3";
                    widget.style = "text";
                    list.add(widget);
                }
            }
        }
        return list;
    }
}
