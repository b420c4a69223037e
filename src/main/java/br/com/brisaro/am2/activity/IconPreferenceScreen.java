/*
 * A preference row whose icon comes from the first attribute of the IconPreferenceScreen styleable
 * and is shown in a rounded image view when the row is bound.
 */
package br.com.brisaro.am2.activity;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import br.com.brisaro.am2.R;
import com.makeramen.roundedimageview.RoundedImageView;
import br.com.brisaro.am2.utils.ImageHelper;

public class IconPreferenceScreen extends Preference {

  /** Store the image between getter and setter */
  private Drawable icon;

  private Context context;

  public IconPreferenceScreen(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public IconPreferenceScreen(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setLayoutResource(R.layout.icon_preference);

    // Index 0 is the first attribute of the styleable. recycle returns the array once the drawable
    // has been read.
    TypedArray typedArray = context.obtainStyledAttributes(attrs,
        R.styleable.IconPreferenceScreen,
        defStyle,
        0);
    this.context = context;
    icon = typedArray.getDrawable(0);
    typedArray.recycle();
  }

  @Override
  public void onBindView(View view) {
    super.onBindView(view);
    Log.d("IconPreferenceScreen", "onBindView");

    RoundedImageView imageView = (RoundedImageView) view.findViewById(R.id.partner_icon);

    if (imageView != null) {
      if (icon != null) {
        imageView.setImageDrawable(icon);
        // The icon is encoded as PNG bytes before being handed to ImageHelper together with the
        // view.
        ImageHelper.setPartnerImage(context,
            ImageHelper.drawableToBytes(icon, Bitmap.CompressFormat.PNG), imageView);
      }
    }
  }

  @Override
  public void setIcon(Drawable icon) {
    // Stores the icon and notifies only when it differs by equals, or when null replaces an
    // existing icon. notifyChanged makes the row rebind and show the new icon.
    if ((icon == null && this.icon != null) || (icon != null && !icon.equals(this.icon))) {
      this.icon = icon;

      notifyChanged();
    }
  }

  @Override
  public Drawable getIcon() {
    return icon;
  }
}
