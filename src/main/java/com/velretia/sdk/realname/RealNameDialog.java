/*
 * Builds a real-name verification dialog entirely in code: an orange top line and title, a notice
 * text, two labelled input rows for name and ID number, and confirm and later buttons.
 * showRealNameDialog assembles the view tree, dismisses any dialog still held in the static field,
 * then creates a non-cancelable dialog through DialogFactory and attaches the key listener. The
 * dialog reference is static, so only the most recently shown dialog is tracked across all
 * instances and dismissDialog acts on that one. Click and key handling is handed to listener
 * classes that receive this instance and, for confirm, both input rows and the context.
 */
package com.velretia.sdk.realname;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.velretia.sdk.login.ui.LoginColors;
import com.velretia.sdk.ui.LayoutUtil;
import com.velretia.sdk.ui.TileButton;
import com.velretia.sdk.ui.TopLineView;
import com.velretia.sdk.ui.dialog.DialogFactory;
import com.velretia.sdk.utils.LogUtil;

public class RealNameDialog {
    /**
     * rowHeightDp sizes both the input rows and their text labels, so each label lines up with its
     * field; fieldHeightDp is the height of the EditText inside a row.
     */
    public static int rowHeightDp = 40;
    public static int fieldHeightDp = 30;
    public static int strokeWidthDp = 1;

    public static int accentColor = 0xffd1d1d1;
    /**
     * Static, so a new showRealNameDialog call from any instance first dismisses whatever dialog
     * an earlier call left here.
     */
    static Dialog dialog;

    /**
     * volatile so a write on one thread is seen by others; reset to false each time a dialog is
     * shown.
     */
    volatile boolean cancelled = false;


    /**
     * Groups a bordered row with its text field and clear button so the caller can set hints and
     * margins and pass the fields to listeners.
     */
    class InputRow {
        LinearLayout layout;
        EditText input;
        ImageButton clearButton;

        public InputRow(LinearLayout layout, EditText input, ImageButton clearButton) {
            this.layout = layout;
            this.input = input;
            this.clearButton = clearButton;
        }
    }

    /**
     * Builds one bordered horizontal row: an EditText that takes the leftover width through weight
     * 1, followed by a 35 dp clear button that starts hidden.
     */
    private InputRow createInputRow(Context context) {
        LinearLayout layout = new LinearLayout(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.height = LayoutUtil.dp(rowHeightDp);
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(LayoutUtil.dp(10.0f), 0, LayoutUtil.dp(10.0f), 0);
        // Both gradient colours are 0, which is transparent, so only the rounded 1 dp border in
        // LoginColors.borderColor shows.
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0, 0});
        gd.setCornerRadius(LayoutUtil.dp(3.0f));
        gd.setStroke(LayoutUtil.dp(1.0f), LoginColors.borderColor);
        layout.setBackgroundDrawable(gd);
        EditText input = new EditText(context);
        // Weight 1 lets the field fill whatever width the clear button leaves; its height is then
        // fixed to fieldHeightDp inside the taller row.
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1.0f;
        layoutParams.height = LayoutUtil.dp(fieldHeightDp);
        input.setLayoutParams(layoutParams);
        input.setPadding(LayoutUtil.dp(10.0f), 0, LayoutUtil.dp(10.0f), 0);
        // Removing the default background drops the EditText underline, so the row border is the
        // only frame.
        input.setBackgroundDrawable(null);
        input.setGravity(Gravity.CENTER);
        input.setTextColor(Color.BLACK);
        input.setHintTextColor(0xffa9a9a9);
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        input.setSingleLine(true);
        // Keeps the keyboard from switching to the full-screen extract editor, which it would
        // otherwise do in landscape.
        input.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        layout.addView(input);
        ImageButton clearButton = new ImageButton(context);
        int clearPadding = LayoutUtil.dp(10);
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.width = LayoutUtil.dp(35.0f);
        layoutParams.height = LayoutUtil.dp(35.0f);
        clearButton.setLayoutParams(layoutParams);
        clearButton.setPadding(clearPadding, clearPadding, clearPadding, clearPadding);
        clearButton.setImageDrawable(LayoutUtil.stateDrawable("base_login_btn_clear.png", "base_login_btn_clear_pressed.png"));
        clearButton.setBackgroundDrawable(null);
        clearButton.setScaleType(ImageView.ScaleType.FIT_XY);
        layout.addView(clearButton);
        // Hidden at creation; the click listener gets this dialog object and the field the button
        // sits beside.
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(new ClearClickListener(this, input));
        return new InputRow(layout, input, clearButton);
    }


    /**
     * Converts dp to pixels with the display density, rounding half up: 10 dp at density 2.75
     * gives 27.5 + 0.5 = 28 px.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Created once per instance and attached to every dialog this instance shows.
     */
    private DialogInterface.OnKeyListener keyListener = new CancelKeyListener(this);


    public void showRealNameDialog(final Context context) {
        // Runs before every other LayoutUtil call in this method, including all dp sizes and the
        // clear button drawables.
        LayoutUtil.init(context);


        LinearLayout dialogRoot = new LinearLayout(context);
        dialogRoot.setGravity(Gravity.CENTER);
        dialogRoot.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable dialogRootBg = new GradientDrawable();
        dialogRootBg.setColor(Color.WHITE);
        dialogRootBg.setCornerRadius(LayoutUtil.dp(3.0f));
        dialogRoot.setBackgroundDrawable(dialogRootBg);


        // A 3 dp orange line across the top of the dialog, drawn on a transparent background.
        TopLineView topLineView = new TopLineView(context);
        LinearLayout.LayoutParams topLineViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                LayoutUtil.dp(3.0f)
        );
        topLineViewParams.topMargin = LayoutUtil.dp(0.0f);
        topLineView.setLineColor(0xffff7800);
        topLineView.setLineWidth(LayoutUtil.dp(3.0f));
        topLineView.setBackgroundColor(Color.TRANSPARENT);
        topLineView.setLayoutParams(topLineViewParams);


        // A plain 1 dp orange strip placed below the title.
        LinearLayout view = new LinearLayout(context);
        LinearLayout.LayoutParams line1Params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutUtil.dp(1.0f)
        );
        view.setBackgroundColor(0xffff7800);
        view.setLayoutParams(line1Params);


        // Fixed 40 dp title band; the title is centred both by its own gravity and by its
        // FrameLayout gravity.
        FrameLayout titleContainer = new FrameLayout(context);
        LinearLayout.LayoutParams titleContainerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtil.dp(40.0f));
        titleContainer.setLayoutParams(titleContainerParams);

        TextView titleText = new TextView(context);
        titleText.setText("实名认证");
        titleText.setTextColor(0xffff7800);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        titleText.setGravity(Gravity.CENTER);
        titleText.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams titleTextParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        titleTextParams.gravity = Gravity.CENTER;
        titleText.setLayoutParams(titleTextParams);


        titleContainer.addView(titleText);

        // Holds the notice text first and then the label and input row, in that order.
        LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        container.setOrientation(LinearLayout.VERTICAL);

        // Both layouts are created here but configured and filled further down.
        LinearLayout realName = new LinearLayout(context);
        LinearLayout card = new LinearLayout(context);

        //实名认证的提示文字
        TextView tips = new TextView(context);
        tips.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tips.setText("你的游戏账号需要进行实名认证。按照文化部《网络游戏管理暂行办法》的有关要求及你的个人权益保障，网络游戏用户需要使用有效身份证证件进行实名认证，确保安全登录游戏。");
        tips.setTextColor(Color.parseColor("#000000"));
        tips.setPadding(LayoutUtil.dp(15.0f), LayoutUtil.dp(10.0f), LayoutUtil.dp(15.0f), LayoutUtil.dp(10.0f));
        /*将文字提示加入container至上*/
        container.addView(tips);




        /*装文字和EditText的横向linearlayout */
        realName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        realName.setOrientation(LinearLayout.HORIZONTAL);
        // The 20 dp side padding matches the outer margins of the two buttons, so the fields and
        // buttons share the same edges.
        realName.setPadding(LayoutUtil.dp(20.0f), 0, LayoutUtil.dp(20.0f), 0);
        /*将这个linear layout加入container*/
        container.addView(realName);

        //左侧竖向排列的文字标签
        card.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Left column of labels; each label is rowHeightDp tall, matching the height of the input
        // rows.
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutUtil.dp(rowHeightDp)
        );
        /*显示文字 姓名 和身份证号*/
        TextView name = new TextView(context);
        name.setLayoutParams(layoutParams);
        name.setText("姓名：");
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        name.setTextColor(Color.parseColor("#000000"));
        TextView identify = new TextView(context);
        identify.setText("身份证：");
        identify.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        LinearLayout.LayoutParams identifyParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutUtil.dp(rowHeightDp)
        );
        // Same 10 dp top margin as the ID input row gets below, keeping the second label level
        // with its field.
        identifyParams.setMargins(0, LayoutUtil.dp(10f), 0, 0);
        identify.setLayoutParams(identifyParams);
        identify.setTextColor(Color.parseColor("#000000"));

        card.addView(name);
        card.addView(identify);
        realName.addView(card);


        //实现姓名和身份证输入功能的LinearLayout
        LinearLayout input_box = new LinearLayout(context);

        LinearLayout.LayoutParams paramInputBox = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        // Weight 1 lets the inputs take the width left after the label column.
        paramInputBox.weight = 1;
        input_box.setLayoutParams(paramInputBox);
        input_box.setOrientation(LinearLayout.VERTICAL);
        input_box.setGravity(Gravity.CENTER);
        /*真正用来的输入的组件*/
        InputRow inputName = createInputRow(context);
        inputName.input.setHint("请输入真实姓名");
        InputRow inputIdCard = createInputRow(context);
        inputIdCard.input.setHint("请输入身份证号码");
        // createInputRow gave each row LinearLayout.LayoutParams, so this cast holds and the
        // margin is changed in place on the row.
        LinearLayout.LayoutParams idCardParams = (LinearLayout.LayoutParams) inputIdCard.layout.getLayoutParams();
        idCardParams.setMargins(0, LayoutUtil.dp(10f), 0, 0);

        input_box.addView(inputName.layout);
        input_box.addView(inputIdCard.layout);
        realName.addView(input_box);


        LinearLayout button_box = new LinearLayout(context);
        button_box.setOrientation(LinearLayout.HORIZONTAL);
        button_box.setGravity(Gravity.CENTER);
        button_box.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        ));

        /*实名认证的确认按钮*/
        TileButton confirmBtn = new TileButton(context);
        confirmBtn.setText("确认");
        confirmBtn.setTextColor(Color.WHITE);
        confirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        GradientDrawable orangeRect = new GradientDrawable();
        orangeRect.setColor(0xffff7800);
        orangeRect.setCornerRadius(LayoutUtil.dp(3.0f));
        // The same drawable instance is also set on the later button below, so any change to
        // orangeRect shows on both.
        confirmBtn.setBackgroundDrawable(orangeRect);

        /*实名认证的延迟提示*/
        TileButton delayBtn = new TileButton(context);
        delayBtn.setText("下次提示");
        delayBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        delayBtn.setBackgroundDrawable(orangeRect);
        delayBtn.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams btnLeftParam = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutUtil.dp(40.0f)
        );
        // Both buttons have weight 1 with mirrored margins of 20/7 and 7/20 dp, so they split the
        // row evenly with a 7 + 7 = 14 dp gap between them.
        btnLeftParam.weight = 1;
        btnLeftParam.setMargins(LayoutUtil.dp(20f),LayoutUtil.dp(10f),LayoutUtil.dp(7f),LayoutUtil.dp(10f));
        confirmBtn.setLayoutParams(btnLeftParam);
        confirmBtn.setPadding(0, 0, 0, 0);
        //点击时候的交互函数
        confirmBtn.setOnClickListener(new ConfirmClickListener(this, inputName, inputIdCard, context));


        LinearLayout.LayoutParams btnRightParam = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutUtil.dp(40.0f)
        );
        btnRightParam.weight = 1;
        btnRightParam.setMargins(LayoutUtil.dp(7.0f), LayoutUtil.dp(10.0f), LayoutUtil.dp(20.0f), LayoutUtil.dp(10.0f));
        delayBtn.setLayoutParams(btnRightParam);
        delayBtn.setPadding(0, 0, 0, 0);
        // The later button's listener receives only this instance, not the inputs.
        delayBtn.setOnClickListener(new LaterClickListener(this));

        button_box.addView(confirmBtn);
        button_box.addView(delayBtn);
        //组装
        dialogRoot.addView(topLineView);
        dialogRoot.addView(titleContainer);
        dialogRoot.addView(view);
        dialogRoot.addView(container);
        dialogRoot.addView(button_box);
        // Dismisses any dialog still showing from an earlier call before the static field is
        // replaced.
        dismissDialog();
        dialog = DialogFactory.create(context);
        dialog.setContentView(dialogRoot);
        // With cancel off, back presses and outside touches do not dismiss the dialog; key events
        // still reach keyListener set below.
        dialog.setCancelable(false);
        dialog.show();
        // Reset after each show, so a new dialog starts un-cancelled even if an earlier one was
        // cancelled.
        cancelled = false;


        dialog.setOnKeyListener(keyListener);


        LogUtil.toastSdkInfo(context);


    }


    /**
     * Does nothing when no dialog has been created yet; the reference is kept after dismissing, so
     * a later call dismisses the same dialog again.
     */
    public static void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
