/*
 * Shows a QR code built from the launching intent and lets the user restyle it: outer and inner
 * colors, error-correction level, scale, a fixed logo and a text overlay. Color and logo changes
 * re-run encodeBarcode with the current field values. Encoding happens in onResume, unless the
 * intent carries a saved file path, in which case that image is shown instead. initViews runs
 * through BaseActivity's setContentView override, so the views exist before onCreate uses them.
 * Saving writes the current bitmap as a JPEG under external storage and passes its path to
 * EncodeActivity, then this screen is finished.
 */
package com.oblevex.qrcodeproducer.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.oblevex.qrcodeproducer.R;
import com.oblevex.qrcodeproducer.encode.BarcodeEncoder;
import com.oblevex.qrcodeproducer.support.ColorPickerDialog;
import com.oblevex.qrcodeproducer.support.FinishOnDismissListener;
import com.oblevex.qrcodeproducer.support.OnColorSelectedListener;
import com.oblevex.qrcodeproducer.support.ShareUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;

public final class AdvancedActivity extends BaseActivity implements
        OnColorSelectedListener {
    private static final String TAG = AdvancedActivity.class.getSimpleName();
    /**
     * Matches every character that is not an ASCII letter or digit, so file names keep only that
     * set.
     */
    private static final Pattern invalidCharPattern = Pattern
            .compile("[^A-Za-z0-9]");

    private String fileUri;

    private BarcodeEncoder encoder;
    private ImageView qrImageView;
    private Bitmap barcodeBitmap;
    private View contentPanel;
    private View colorPanel;
    private View sizePanel;
    private View textPanel;

    /**
     * Square size in pixels before scaling. onCreate replaces it with seven eighths of the shorter
     * screen side.
     */
    private int displaySize = 480;
    /**
     * Cleared when a saved image is displayed, so onResume does not replace it with a fresh
     * encode.
     */
    private boolean shouldEncodeOnResume = true;

    // 外码纯块颜色
    private int outerColor = 0xFFFFFFFF;
    // 内码纯块颜色
    private int innerColor = 0xFF000000;
    // 纠错级别
    ErrorCorrectionLevel errorLevel = ErrorCorrectionLevel.L;
    // 图片边距
    private int margin = 10;
    // 大小
    int scalePercent = 100;
    // 默认没有logo
    private Bitmap logoBitmap = null;

    /**
     * 加载logo
     */
    private void loadLogo() {
        // 加载图标
        logoBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_logo_lwqr);
        // 构造缩放矩阵
        Matrix matrix = new Matrix();
        // These factors bring the logo to 40 by 40 pixels whatever its source size. A 120-pixel
        // icon gets 40 / 120 = 0.333 on each axis.
        float sx = 40f / logoBitmap.getWidth();
        float sy = 40f / logoBitmap.getHeight();
        matrix.setScale(sx, sy);
        logoBitmap = Bitmap.createBitmap(logoBitmap, 0, 0,
                logoBitmap.getWidth(), logoBitmap.getHeight(), matrix, false);
    }

    // 文字相关
    // 大小
    int textSize = 25;
    private EditText textInput;
    private int textColor = Color.RED;

    /**
     * 把文字画到二维码上
     */
    final void drawTextOverlay() {
        // Nothing to draw on while a saved file is shown or after a failed encode.
        if (barcodeBitmap == null)
            return;
        // 得到画布
        Canvas canvas = new Canvas(barcodeBitmap);
        String text = textInput.getText().toString();// 获得内容
        Paint paint = new Paint();
        // 大小
        paint.setTextSize(textSize);
        // 颜色
        paint.setColor(textColor);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Centring uses integer division. On a 945-pixel canvas with text 200 pixels wide, x = 472
        // - 100 = 372. Text wider than the canvas would give a negative x, which is clamped to the
        // left edge.
        float x = canvas.getWidth() / 2 - bounds.width() / 2;
        // 偏移量修正
        if (x < 0.0f) {
            x = 0.0f;
        }
        // 坐标轴原点在左上角
        float y = canvas.getHeight() / 2 + bounds.height() / 2;
        // The text is drawn straight into barcodeBitmap, the object shown in qrImageView and
        // written by saveBarcode, so the text ends up in the saved JPEG.
        canvas.drawText(text, x, y, paint);// 画上文本
    }

    /**
     * 文件名中不能有特殊字符
     */
    private static String sanitizeFileName(CharSequence contents) {
        // For example "a b/c" becomes "a_b_c". Results longer than 24 characters are cut to their
        // first 24.
        String fileName = invalidCharPattern.matcher(contents).replaceAll("_");
        if (fileName.length() > 24) {
            fileName = fileName.substring(0, 24);
        }
        return fileName;
    }

    private void showErrorDialog(int stringId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(stringId);
        builder.setPositiveButton(R.string.button_ok,
                new FinishOnDismissListener(this));
        builder.setOnCancelListener(new FinishOnDismissListener(this));
        builder.show();
    }

    // 用来切换界面
    private void togglePanel(int id) {
        // Each branch flips its own panel and hides the other three, so at most one panel is
        // visible and a second click on the same button hides it. Any other id hides all four.
        switch (id) {
        case R.id.buttonlogo:
            if (contentPanel.getVisibility() == View.VISIBLE)
                contentPanel.setVisibility(View.GONE);
            else
                contentPanel.setVisibility(View.VISIBLE);
            colorPanel.setVisibility(View.GONE);
            textPanel.setVisibility(View.GONE);
            sizePanel.setVisibility(View.GONE);
            break;
        case R.id.buttoncolor:
            if (colorPanel.getVisibility() == View.VISIBLE)
                colorPanel.setVisibility(View.GONE);
            else
                colorPanel.setVisibility(View.VISIBLE);
            contentPanel.setVisibility(View.GONE);
            textPanel.setVisibility(View.GONE);
            sizePanel.setVisibility(View.GONE);
            break;
        case R.id.buttonsize:
            if (sizePanel.getVisibility() == View.VISIBLE)
                sizePanel.setVisibility(View.GONE);
            else
                sizePanel.setVisibility(View.VISIBLE);
            contentPanel.setVisibility(View.GONE);
            colorPanel.setVisibility(View.GONE);
            textPanel.setVisibility(View.GONE);
            break;
        case R.id.buttontxt:
            if (textPanel.getVisibility() == View.VISIBLE)
                textPanel.setVisibility(View.GONE);
            else
                textPanel.setVisibility(View.VISIBLE);
            contentPanel.setVisibility(View.GONE);
            colorPanel.setVisibility(View.GONE);
            sizePanel.setVisibility(View.GONE);
            break;
        default:
            textPanel.setVisibility(View.GONE);
            contentPanel.setVisibility(View.GONE);
            colorPanel.setVisibility(View.GONE);
            sizePanel.setVisibility(View.GONE);
            break;
        }
    }

    /**
     * 生成二维码，并显示出来
     */
    final void encodeBarcode() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                // Scale is a percentage of displaySize, rounded down by integer arithmetic: 945 at
                // 50% gives 472 pixels.
                int scaleValue = displaySize * scalePercent / 100;
                encoder = new BarcodeEncoder(this, intent, scaleValue, true,
                        outerColor, innerColor, errorLevel, margin);
                // logoBitmap stays null until the logo button is pressed, so the code has no logo
                // by default.
                barcodeBitmap = encoder.encode(logoBitmap);
                if (barcodeBitmap == null) {
                    Log.w(TAG, "Could not encode barcode");
                    showErrorDialog(R.string.msg_encode_contents_failed);
                    // Clearing encoder makes saveBarcode refuse to save after a failed encode.
                    encoder = null;
                } else {
                    qrImageView.setImageBitmap(barcodeBitmap);
                }
            } catch (WriterException e) {
                Log.w(TAG, "Could not encode barcode", e);
                showErrorDialog(R.string.msg_encode_contents_failed);
                encoder = null;
            }
        }
    }

    /**
     * 保存二维码
     */
    private void saveBarcode() {
        // All three checks must pass before writing: an encoder from a successful encode, its
        // contents, and a bitmap.
        if (encoder == null) {
            Log.w(TAG, "encoder == null No existing barcode to save?");
            return;
        }
        String contents = encoder.getContents();
        if (contents == null) {
            Log.w(TAG, "contents == null No existing barcode to save?");
            return;
        }
        if (barcodeBitmap == null) {
            Log.w(TAG, "mBitmap == null No existing barcode to save?");
            return;
        }

        File bsRoot = new File(Environment.getExternalStorageDirectory(),
                "QRCodeProducer");
        // exists() is checked first because mkdirs returns false when the folder is already there.
        if (bsRoot.exists() || bsRoot.mkdirs()) {
            String fileName = sanitizeFileName(contents);
            String suffix = ShareUtils.suffixFor(contents);
            // The name joins the sanitized contents with the ShareUtils.suffixFor suffix. The same
            // contents therefore map to the same file, which is why any old file is deleted first.
            File bsFile = new File(bsRoot, fileName + suffix + ".JPEG");
            bsFile.delete();
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(bsFile);
                barcodeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                showToast("已经保存二维码到SD卡");
            } catch (FileNotFoundException fnfe) {
                Log.w(TAG, "Couldn't access file " + bsFile + " due to " + fnfe);
                showErrorDialog(R.string.msg_unmount_usb);
                // Returning here skips the hand-off below, so EncodeActivity starts only when the
                // stream was opened.
                return;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        // Do nothing
                    }
                }
            }
            fileUri = "file://" + bsFile.getAbsolutePath();
            Intent intent = new Intent(AdvancedActivity.this,
                    EncodeActivity.class);
            // EncodeActivity reads this absolute path from KEY_SHARE and shows that file instead
            // of encoding. This screen is finished, so going back does not return to the editor.
            intent.putExtra("com.oblevex.qrcodeproduce.KEY_SHARE", bsFile.getAbsolutePath());
            startActivity(intent);
            this.finish();
        } else {
            Log.w(TAG, "Couldn't make dir " + bsRoot);
            showErrorDialog(R.string.msg_unmount_usb);
        }
    }

    TextWatcher textWatcher = new TextChangeWatcher(this);

    TextView percentText;

    @Override
    protected void initViews() {
        titleView.setText("制作完成");
        homeButton.setText("返回主页");
        actionButton.setText("返回主页");
        qrImageView = (ImageView) findViewById(R.id.imageQRcode);
        // 保存
        findViewById(R.id.buttonsave).setOnClickListener(this);
        // logo
        findViewById(R.id.buttonlogo).setOnClickListener(this);
        // 颜色
        findViewById(R.id.buttoncolor).setOnClickListener(this);
        // 大小
        findViewById(R.id.buttonsize).setOnClickListener(this);
        // 文本
        findViewById(R.id.buttontxt).setOnClickListener(this);

        contentPanel = findViewById(R.id.logo_fl);
        colorPanel = findViewById(R.id.color_ll);
        sizePanel = findViewById(R.id.size_ll);
        textPanel = findViewById(R.id.txt_ll);
        // errorLevel, scalePercent, textSize and textWatcher have package access. Each of these
        // listener objects is built with this activity as its argument.
        final RadioGroup errorLevelGroup = (RadioGroup) findViewById(R.id.error_level_group);
        errorLevelGroup
                .setOnCheckedChangeListener(new ErrorLevelListener(this));

        findViewById(R.id.btn_advanced2_pct_temp).setOnClickListener(this);
        percentText = (TextView) findViewById(R.id.percentage_text);
        SeekBar scaleControl = (SeekBar) findViewById(R.id.scale_picker);
        scaleControl.setOnSeekBarChangeListener(new PercentSeekListener(this));
        // The seek bar and the percentage label start from scalePercent (100 by default), matching
        // the size of the first encode.
        scaleControl.setProgress(scalePercent);
        percentText.setText(scalePercent + "%");
        RadioGroup group2 = (RadioGroup) findViewById(R.id.picture_radio_group);
        group2.setOnCheckedChangeListener(new PlaceholderListener(this));

        findViewById(R.id.btn_advanced2_outcolor_temp).setOnClickListener(this);
        findViewById(R.id.btn_advanced2_incolor_temp).setOnClickListener(this);
        findViewById(R.id.btn_advanced2_border_temp).setOnClickListener(this);
        findViewById(R.id.btn_advanced2_color_temp).setOnClickListener(this);
        findViewById(R.id.set_logo_by_tmp_rb).setOnClickListener(this);
        findViewById(R.id.advanced_text_color_btn).setOnClickListener(this);
        textInput = (EditText) findViewById(R.id.txtinput);
        textInput.addTextChangedListener(textWatcher);
        final RadioGroup group3 = (RadioGroup) findViewById(R.id.select_txt_position_group);
        group3.setOnCheckedChangeListener(new FontSizeListener(this));
    }

    /**
     * Records which color button opened the picker. onColorSelected uses it to choose between a
     * new outer color, a new inner color or a new text color.
     */
    private int pendingColorTarget; // 用来表示按钮是那个

    @Override
    public void onColorSelected(int color) {
        if (pendingColorTarget == R.id.btn_advanced2_outcolor_temp) {
            outerColor = color;
            encodeBarcode();
        } else if (pendingColorTarget == R.id.btn_advanced2_incolor_temp) {
            innerColor = color;
            encodeBarcode();
        } else if (pendingColorTarget == R.id.advanced_text_color_btn) {
            textColor = color;
            drawTextOverlay();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // 保存
        case R.id.buttonsave:
            saveBarcode();
            break;
        // logo
        case R.id.buttonlogo:
            togglePanel(R.id.buttonlogo);
            break;
        // 颜色
        case R.id.buttoncolor:
            togglePanel(R.id.buttoncolor);
            break;
        // 大小
        case R.id.buttonsize:
            togglePanel(R.id.buttonsize);
            break;
        // 文本
        case R.id.buttontxt:
            togglePanel(R.id.buttontxt);
            break;
        // 默认图标
        case R.id.set_logo_by_tmp_rb:
            loadLogo();
            encodeBarcode();
            break;
        // 外码颜色选择
        case R.id.btn_advanced2_outcolor_temp:
            new ColorPickerDialog(this, this, this.outerColor).show();
            // Dialog.show returns at once, so the target is recorded before the user can pick a
            // color.
            pendingColorTarget = R.id.btn_advanced2_outcolor_temp;
            break;
        // 内码颜色选择
        case R.id.btn_advanced2_incolor_temp:
            new ColorPickerDialog(this, this, this.innerColor).show();
            pendingColorTarget = R.id.btn_advanced2_incolor_temp;
            break;
        case R.id.btn_advanced2_border_temp:
            showToast("btn_advanced2_outcolor_temp");
            break;
        case R.id.btn_advanced2_color_temp:
            showToast("btn_advanced2_incolor_temp");
            break;
        case R.id.btn_advanced2_pct_temp:
            Dialog dialog = new DismissibleDialog(this, this);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            break;
        case R.id.advanced_text_color_btn:
            new ColorPickerDialog(this, this, this.textColor).show();
            pendingColorTarget = R.id.advanced_text_color_btn;
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager manager = (WindowManager) this
                .getSystemService(WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();

        // 获取屏幕宽和高
        int width = display.getWidth();
        int height = display.getHeight();
        // Using the shorter side keeps the square code on screen. A 1080 by 1920 display gives
        // 1080, then 1080 * 7 / 8 = 945.
        displaySize = width >= height ? height : width;
        displaySize = displaySize * 7 / 8;
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        // This goes through BaseActivity.setContentView(int), which adds the layout into the frame
        // and runs initViews, so qrImageView is set before it is used below.
        setContentView(R.layout.advanced_main);

        // The ENCODE action and ACTION_SEND leave shouldEncodeOnResume true, so onResume builds
        // the code. Any other action reads a saved image path from KEY_SHARE.
        String action = intent.getAction();
        // 如果是分享来的，或者是自己生成二维码，就直接生成，否则，就显示制作的结果；
        if ("com.oblevex.qrcodeproducer.ENCODE".equals(action)
                || Intent.ACTION_SEND.equals(action)) {
        } else {
            // 从intent中获取文件地址
            fileUri = getIntent().getExtras().getString("com.oblevex.qrcodeproduce.KEY_SHARE");
            if (fileUri != null) {
                shouldEncodeOnResume = false;
                qrImageView.setImageURI(Uri.parse(fileUri));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen rebuilds the code from the intent
        // and the current settings, replacing barcodeBitmap.
        if (shouldEncodeOnResume)
            encodeBarcode();
    }
}
