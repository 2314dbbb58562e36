/*
 * Static helpers that build dialogs from a widget library, plus one that scans installed packages.
 * FixModel and FixLauguage each build an InputDialog, store it in the shared mInputDialog field
 * and show it. Their middle button opens a single-choice SelectionDialog whose confirm button
 * writes the chosen entry back into mInputDialog. FixLauguage's left button then parses that text
 * into a Locale and applies it to the given context's resources. deleteAllList walks the installed
 * packages and filters out system packages and a few named ones.
 */
package com.sunmi.tmsservice.apidemo;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.sunmi.widget.dialog.InputDialog;
import com.sunmi.widget.dialog.SelectionDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 对话框工具类
 */
public class DialogUtil {

    /**
     * Holds whichever InputDialog FixModel or FixLauguage built last. The selection callbacks
     * write to this field, so opening a second dialog while the first is up sends the first one's
     * selections to the new dialog.
     */
    static InputDialog mInputDialog;

    public static void deleteAllList(Context aContext) {
        PackageManager pmManager = aContext.getPackageManager();
        List<PackageInfo> pakageinfos = pmManager.getInstalledPackages(0);
        for(int i = 0;i < pakageinfos.size();i++) {
            PackageInfo temp = pakageinfos.get(i);
            // The FLAG_SYSTEM bit is clear for apps that are not part of the system image, so only
            // those packages go through the checks below.
            if((temp.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                String name = temp.applicationInfo.loadLabel(aContext.getPackageManager()).toString();
                String packageStr = temp.packageName;
                String versionStr = temp.versionName;
                //屏蔽SunmiAppStore
                if (packageStr.contains("com.sunmi.appstore") || packageStr.contains("woyou.market") || packageStr.contains("sunmi.dsc14")) {
                    // These tests match a substring anywhere in the package name, so any package
                    // whose name includes one of the three strings is skipped, unlike the exact
                    // equals tests that follow.
                    continue;
                }
                //屏蔽指定应用
                if (packageStr.equals("com.estrongs.android.pop") || packageStr.equals("com.iflytek.inputmethod")) {
                    continue;
                }
                if (packageStr.equals("com.test.servicedemo")) {
                    continue;
                }
            }
        }
    }

    /**
     * 修改model
     * @param context
     */
    public static void FixModel(Context context){
        // The field starts pre-filled with a fixed model value and stays editable, so a value can
        // be typed in or picked through the middle button.
        mInputDialog = new InputDialog.Builder()
                .setTitle("修改Model值")
                .setEditText("T2")
                .setLeftText("确定")
                .setMiddleText("选择model")
                .setRightText("清空SN/Model")
                .setHint("输入Model值")
                .setHasMiddleBtn(true)
                .setInputEnable(true)
                .setWindowAnimations(R.style.DialogAnimation)
                .setCallBack(new InputDialog.DialogOnClickCallback() {
                    @Override
                    public void left(String editContext) {
                        if (!TextUtils.isEmpty(editContext)) {
                        }
                    }
                    @Override
                    public void middle(String editContext) {
                        // Splitting the slash-separated string yields the model names in order,
                        // and the row index chosen later maps straight back to this position; a
                        // name that appears twice fills two positions.
                        String[] params = "V1/M1/T1/P1/V1S/D1/P2_PRO/T1mini/P1N/P1_4G/T2lite/P2lite/L2/T2/S2/T2mini/N1/V2/K1/N1_d/D2/D2_d/M2/D1s/D1s_d/N2/N2_d/V2_PRO/H1/L1531/K1s/L1531_d/D2s/D2s_d/X2/T2mini/T2mini_s/L2K/P2/CT541/SM3288".split("/");
                        ArrayList<String> list = new ArrayList<>(Arrays.asList(params));
                        new SelectionDialog.Builder()
                                .setTitle("选择Model")
                                .setMode(SelectionDialog.TYPE_SINGLE)
                                .setSingleIndex(0)
                                .setContentList(list)
                                .setNegativeButton("取消", new SelectionDialog.DialogResultListener() {
                                    @Override
                                    public void onClick(Dialog dialog, int... index) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton("确定", new SelectionDialog.DialogResultListener() {
                                    @Override
                                    public void onClick(Dialog dialog, int... index) {
                                        // index[0] is read as the picked row and looked up in
                                        // list, so the entry shown at that row is copied into the
                                        // input field.
                                        String dialStr = list.get(index[0]);
                                        mInputDialog.setEditText(dialStr);
                                        dialog.dismiss();
                                    }
                                })
                                .build(context)
                                .show();
                    }
                    @Override
                    public void right(String editContext) {

                    }
                })
                .build(context);

        // mInputDialog is assigned by the build above before show, so the middle callback, which
        // reads the field, finds this dialog unless another helper replaces it.
        mInputDialog.setLeftBtnEnable(true);
        mInputDialog.setMiddleBtnEnable(true);
        mInputDialog.setRightBtnEnable(true);
        mInputDialog.show();
    }

    /**
     * 修改系统语言
     * @param context
     */
    public static void FixLauguage(final Context context){
        mInputDialog = new InputDialog.Builder()
                .setTitle("修改语言值")
                .setLeftText("确定")
                .setMiddleText("选择语言")
                .setRightText("清空语言")
                .setHint("输入语言值")
                .setHasMiddleBtn(true)
                .setInputEnable(true)
                .setWindowAnimations(R.style.DialogAnimation)
                .setCallBack(new InputDialog.DialogOnClickCallback() {
                    @Override
                    public void left(String editContext) {
                        if (!TextUtils.isEmpty(editContext)) {
                            // Array order must match the array in middle, because the number that
                            // middle writes at the front of the text is an index into this array;
                            // for example "3_ko_KR" splits to "3" and selects Locale.KOREA.
                            Locale[] locales = {Locale.SIMPLIFIED_CHINESE, Locale.UK, Locale.JAPAN, Locale.KOREA, Locale.ITALY, new Locale("vi","VN"), new Locale("ru","RU")};
                            Resources resources = context.getResources();
                            Configuration config = resources.getConfiguration();
                            DisplayMetrics dm = resources.getDisplayMetrics();
                            // Text that does not start with a number from 0 to 6 leaves the locale
                            // unchanged.
                            try {
                                // Only the part before the first underscore is parsed, so "1"
                                // alone and "1_xx" both pick Locale.UK; values such as "-1" or "7"
                                // fall outside the seven entries and end in the catch.
                                config.locale  = locales[Integer.parseInt(editContext.split("_")[0])];
                            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                                return;
                            }
                            // updateConfiguration applies the changed locale to the Resources of
                            // the passed context, together with its current display metrics.
                            resources.updateConfiguration(config, dm);
                        }
                    }
                    @Override
                    public void middle(String editContext) {
                        Locale[] locales = {Locale.SIMPLIFIED_CHINESE, Locale.UK, Locale.JAPAN, Locale.KOREA, Locale.ITALY,new Locale("vi","VN"),new Locale("ru","RU")};
                        // The seven labels are listed in the same order as locales, since the
                        // picked row index is used directly on that array.
                        String[] params = "中国（zh_CN）/美国（en_GB）/日本（ja_JP）/韩国（ko_KR）/印度（it_IT）/越南（vi_VN）/俄罗斯（ru_RU）".split("/");
                        ArrayList<String> list = new ArrayList<>(Arrays.asList(params));
                        new SelectionDialog.Builder()
                                .setTitle("选择语言")
                                .setMode(SelectionDialog.TYPE_SINGLE)
                                .setSingleIndex(0)
                                .setContentList(list)
                                .setNegativeButton("取消", new SelectionDialog.DialogResultListener() {
                                    @Override
                                    public void onClick(Dialog dialog, int... index) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton("确定", new SelectionDialog.DialogResultListener() {
                                    @Override
                                    public void onClick(Dialog dialog, int... index) {
                                        // For row 1 this builds "en_GB" and writes "1_en_GB", the
                                        // form that left parses back to the same Locale.
                                        String place = locales[index[0]].getLanguage()+"_"+locales[index[0]].getCountry();
                                        mInputDialog.setEditText(index[0]+"_"+place);
                                        dialog.dismiss();
                                    }
                                })
                                .build(context)
                                .show();

                    }
                    @Override
                    public void right(String editContext) {

                    }
                })
                .build(context);
        mInputDialog.setLeftBtnEnable(true);
        mInputDialog.setMiddleBtnEnable(true);
        mInputDialog.setRightBtnEnable(true);
        mInputDialog.show();
    }
}
