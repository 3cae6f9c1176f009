/*
 * Card that shows a QR code bitmap, a title and a zoom hint, inflated from view_qrcode and bound
 * with ButterKnife. The image keeps its layout size until showZoomHint switches to a large form.
 * That method shows the hint, widens this view to the screen width less 16dp on each side, makes
 * the image a square of that width, and enlarges the title.
 */
package com.dortario.jinfu.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kevin.library.util.DensityUtils;
import com.kevin.library.widget.PicassoSquareImageView;
import com.dortario.jinfu.R;
import com.dortario.jinfu.app.PCApplication;

public class QrcodeView extends FrameLayout {

    @BindView(R.id.zoom_hint)
    TextView zoomHint;
    @BindView(R.id.sign_qrcode)
    PicassoSquareImageView signQrcode;
    @BindView(R.id.qrcode_textview)
    TextView qrcodeTextview;

    private Context context;

    LayoutInflater inflater = null;
    public QrcodeView(@NonNull Context context) {
        this(context, null);
    }

    public int scale = 1;

    SizeChangedListener sizeChangedListener = null;

    public QrcodeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        ButterKnife.bind(this, inflater.inflate(R.layout.view_qrcode, this, true));

    }

    /**
     * A fixed 100dp converted to pixels, independent of the current layout.
     */
    public int getCodeWidth() {

        return DensityUtils.dpToPx(context, 100.0F);
    }

    public void setQrcodeTitle(String qrcodeTitle) {
        qrcodeTextview.setText(qrcodeTitle);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setQrcodeBitmap(Bitmap bitmap) {
        signQrcode.setImageBitmap(bitmap);
    }

    public void setSizeChangedListener(SizeChangedListener sizeChangedListener) {
        this.sizeChangedListener= sizeChangedListener;
    }

    public void showZoomHint() {

        zoomHint.setVisibility(VISIBLE);

        // getLayoutParams is null until layout params are set, usually when this view is added to
        // a parent, so calling this earlier fails on the next line.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // E.g. a 1080px-wide screen where 16dp is 48px gives 1080 - 96 = 984px.
        layoutParams.width = PCApplication.getScreenWidth() - DensityUtils.dpToPx(
                context, 16.0F) * 2;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        setLayoutParams(layoutParams);
        this.layout(DensityUtils.dpToPx(context, 16.0F),
                0, 0, 0);

        // The cast requires the image's parent in view_qrcode to be a LinearLayout; otherwise it
        // throws ClassCastException.
        LinearLayout.LayoutParams imgLayoutParams = (LinearLayout.LayoutParams) signQrcode.getLayoutParams();
        imgLayoutParams.width = layoutParams.width;
        // The height copies the width, so the code stays square at the new size.
        imgLayoutParams.height = imgLayoutParams.width;
        imgLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        signQrcode.setLayoutParams(imgLayoutParams);

        qrcodeTextview.setPadding(0, 0, 0, DensityUtils.dpToPx(context, 16.0F));
        // setTextSize with only a number uses scaled sp units, so this is 20sp.
        qrcodeTextview.setTextSize(20);
    }

    public interface SizeChangedListener {

    }
}
