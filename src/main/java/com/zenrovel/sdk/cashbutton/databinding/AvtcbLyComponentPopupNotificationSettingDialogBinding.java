// View binding for layout avtcb_ly_component_popup_notification_setting_dialog, written as the view binding generator writes it.
package com.zenrovel.sdk.cashbutton.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.zenrovel.sdk.cashbutton.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Holds the image and the two text views from the notification setting popup layout, all checked
 * present by bind before an instance exists.
 */
public final class AvtcbLyComponentPopupNotificationSettingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avtCpCpnsIvPopupNoticeContent;

  @NonNull
  public final TextView avtCpCpnsTvPopupClose;

  @NonNull
  public final TextView avtCpCpnsTvPopupLaunchSetting;

  /**
   * Reached only through bind, which passes views it has already looked up and checked.
   */
  private AvtcbLyComponentPopupNotificationSettingDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView avtCpCpnsIvPopupNoticeContent, @NonNull TextView avtCpCpnsTvPopupClose,
      @NonNull TextView avtCpCpnsTvPopupLaunchSetting) {
    this.rootView = rootView;
    this.avtCpCpnsIvPopupNoticeContent = avtCpCpnsIvPopupNoticeContent;
    this.avtCpCpnsTvPopupClose = avtCpCpnsTvPopupClose;
    this.avtCpCpnsTvPopupLaunchSetting = avtCpCpnsTvPopupLaunchSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvtcbLyComponentPopupNotificationSettingDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    // This one-argument form is the signature that inflateTypeArgumentBinding looks up by
    // reflection, taking only a LayoutInflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AvtcbLyComponentPopupNotificationSettingDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate from attaching; attaching is done in the next step only when
    // asked, and bind receives the detached root either way.
    View root = inflater.inflate(R.layout.avtcb_ly_component_popup_notification_setting_dialog, parent, false);
    // With attachToParent true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AvtcbLyComponentPopupNotificationSettingDialogBinding bind(@NonNull View rootView) {
    // Set before each lookup; the code after the labelled block reads it to report which view was
    // missing.
    int id;
    // Each failed lookup breaks out of this block and skips the return, so control reaches the
    // throw only with id naming the missing view; the image is checked first, then close, then
    // launch setting.
    missingId: {
      id = R.id.avt_cp_cpns_iv_popup_notice_content;
      ImageView avtCpCpnsIvPopupNoticeContent = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCpnsIvPopupNoticeContent == null) {
        break missingId;
      }

      id = R.id.avt_cp_cpns_tv_popup_close;
      TextView avtCpCpnsTvPopupClose = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCpnsTvPopupClose == null) {
        break missingId;
      }

      id = R.id.avt_cp_cpns_tv_popup_launch_setting;
      TextView avtCpCpnsTvPopupLaunchSetting = ViewBindings.findChildViewById(rootView, id);
      if (avtCpCpnsTvPopupLaunchSetting == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a LinearLayout.
      return new AvtcbLyComponentPopupNotificationSettingDialogBinding((LinearLayout) rootView,
          avtCpCpnsIvPopupNoticeContent, avtCpCpnsTvPopupClose, avtCpCpnsTvPopupLaunchSetting);
    }
    // Example: a layout that lacks only the launch-setting TextView passes the first two checks
    // and throws with that view's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
