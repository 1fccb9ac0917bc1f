/*
 * Builds and shows the app's modal dialogs from one shared instance: maintenance mode choice, a
 * message with one button, a warning, login consent and a full-screen image. Callers get the
 * instance through with(), which creates it on first use and rebinds its fragment or activity, and
 * the context, on every call. Each show method therefore uses the context from the latest with().
 * Each one configures a Dialog.Builder, builds it, injects a private view holder into the content
 * view, wires click handlers and then shows the dialog.
 */
package cn.talretix.protection.log.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talretix.protection.log.R;
import cn.talretix.protection.log.app.BaseAty;
import cn.talretix.protection.log.app.BaseFgt;
import cn.talretix.protection.log.body.ItemListBody;
import cn.talretix.protection.log.index.MaintenanceApplyAty;
import cn.talretix.protection.log.index.SceneMaintenanceAty;
import cn.talretix.protection.log.listener.OnLoginTipAgreeListener;
import cn.talretix.protection.log.listener.OnMessageDialogClickListener;
import cn.talretix.protection.log.mine.WebAty;

import com.android.annotation.ViewInject;
import com.android.annotation.ViewUtils;
import com.android.app.dialog.Dialog;
import com.android.utils.Screen;
import com.android.view.PhotoView;
import com.android.view.ShapeButton;

import java.util.ArrayList;

public class FireDialog {

	/**
	 * Shared across all callers. The fragment and activity fields each keep the last value set, so
	 * after a switch from a fragment to an activity, getFragment still returns the old fragment.
	 */
	public static FireDialog dialog;
	/**
	 * Result codes passed to OnMessageDialogClickListener by showMessage: OK for the button and
	 * CANCEL for the close icon.
	 */
	public static final int OK = 1;
	public static final int CANCEL = 0;
	private BaseFgt fragment;
	private BaseAty activity;
	private Context context;
	
	private FireDialog(BaseFgt fragment) {
		super();
		this.fragment = fragment;
		this.context = fragment.getContext();
	}

	private FireDialog(BaseAty activity) {
		super();
		this.activity = activity;
		this.context = activity;
	}

	public static FireDialog with(BaseFgt fgt) {
		// Double-checked creation under the class lock runs at most once. The rebinding below runs
		// on every call, outside the lock.
		if (dialog == null) {
			synchronized (FireDialog.class) {
				if (dialog == null) {
					dialog = new FireDialog(fgt);
				}
			}
		}
		dialog.setFragment(fgt);
		return dialog;
	}
	
	public static FireDialog with(BaseAty aty) {
		if (dialog == null) {
			synchronized (FireDialog.class) {
				if (dialog == null) {
					dialog = new FireDialog(aty);
				}
			}
		}
		dialog.setActivity(aty);
		return dialog;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	public BaseFgt getFragment() {
		return fragment;
	}

	public void setFragment(BaseFgt fragment) {
		this.fragment = fragment;
		this.context = fragment.getContext();
	}
	
	public BaseAty getActivity() {
		return activity;
	}

	public void setActivity(BaseAty activity) {
		this.activity = activity;
		this.context = activity;
	}
	
	/**
	 * 检修模式
	 */
	public void showMaintenanceMode(ArrayList<ItemListBody> unmetItems,String deviceId,String inspectionId,String unmetItemIds){
		Dialog.Builder builder = new Dialog.Builder(context);
		// Width is 75% of the screen width; on a 1080-pixel-wide screen, the dialog is 810 pixels
		// wide.
		builder.width((int) (Screen.width()*0.75f));
		builder.height(LayoutParams.WRAP_CONTENT);
		builder.themeResId(R.style.Android_Theme_Dialog_Translucent_Background);
		builder.layoutResId(R.layout.dialog_maintenance_mode);
		builder.gravity(Gravity.CENTER);
		builder.animResId(Dialog.ANIM_ZOOM);
		final Dialog dialog = builder.build();
		// The screen the dialog is shown on; a later with() may rebind the shared instance.
		final BaseAty host = (BaseAty) context;
		// ViewUtils.inject fills the holder's annotated fields from the dialog's content view, so
		// the listeners can only be set after this call.
		MaintenanceModeViewHolder holder = new MaintenanceModeViewHolder();
		ViewUtils.inject(holder, dialog.contentView);
		holder.btn_apply.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both action buttons send the same four extras and differ only in the target
				// screen. They start it from the screen the dialog is shown on and finish that
				// screen, so Back does not return to it.
				dialog.dismiss();
				Bundle bundle = new Bundle();
				bundle.putSerializable("unmetItems", unmetItems);
				bundle.putString("deviceId", deviceId);
				bundle.putString("inspectionId", inspectionId);
				bundle.putString("unmetItemIds", unmetItemIds);
				host.startActivity(MaintenanceApplyAty.class, bundle);
				host.finish();
			}
		});
		holder.btn_now.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Bundle bundle = new Bundle();
				bundle.putSerializable("unmetItems", unmetItems);
				bundle.putString("deviceId", deviceId);
				bundle.putString("inspectionId", inspectionId);
				bundle.putString("unmetItemIds", unmetItemIds);
				host.startActivity(SceneMaintenanceAty.class,bundle);
				host.finish();
			}
		});
		// The close icon only dismisses; the host screen stays open.
		holder.iv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Each holder's fields are matched by view id from the layout inflated for its own dialog.
	 */
	private class MaintenanceModeViewHolder{
		@ViewInject(R.id.btn_apply)
		private ShapeButton btn_apply;
		@ViewInject(R.id.btn_now)
		private ShapeButton btn_now;
		@ViewInject(R.id.iv_cancel)
		private ImageView iv_cancel;
	}
	
	/**
	 * 显示提示对话框
	 */
	public void showMessage(String tips,String buttonMessage,final OnMessageDialogClickListener listener){
		Dialog.Builder builder = new Dialog.Builder(context);
		builder.width((int) (Screen.width()*0.75f));
		builder.height(LayoutParams.WRAP_CONTENT);
		builder.themeResId(R.style.Android_Theme_Dialog_Translucent_Background);
		builder.layoutResId(R.layout.dialog_message);
		builder.gravity(Gravity.CENTER);
		builder.animResId(Dialog.ANIM_ZOOM);
		final Dialog dialog = builder.build();
		MessageViewHolder holder = new MessageViewHolder();
		ViewUtils.inject(holder, dialog.contentView);
		holder.tv_msg.setText(tips);
		holder.btn_ok.setText(buttonMessage);
		// The dialog is dismissed before the optional listener hears OK, so the listener sees it
		// already closed.
		holder.btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(listener!=null){
					listener.onMessageDialogClick(OK);
				}
			}
		});
		// Closing with the icon reports CANCEL instead of OK, under the same null check.
		holder.iv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(listener!=null){
					listener.onMessageDialogClick(CANCEL);
				}
			}
		});
		dialog.show();
	}
	
	private class MessageViewHolder{
		@ViewInject(R.id.btn_ok)
		private ShapeButton btn_ok;
		@ViewInject(R.id.iv_cancel)
		private ImageView iv_cancel;
		@ViewInject(R.id.tv_msg)
		private TextView tv_msg;
	}
	
	/**
	 * 显示警告对话框
	 */
	public void showWarning(String msg) {
		Dialog.Builder builder = new Dialog.Builder(context);
		builder.width((int) (Screen.width() * 0.75f));
		builder.height(LayoutParams.WRAP_CONTENT);
		builder.themeResId(R.style.Android_Theme_Dialog_Translucent_Background);
		builder.layoutResId(R.layout.dialog_warning);
		builder.gravity(Gravity.CENTER);
		builder.animResId(Dialog.ANIM_ZOOM);
		final Dialog dialog = builder.build();
		WarningViewHolder holder = new WarningViewHolder();
		ViewUtils.inject(holder, dialog.contentView);
		holder.tv_msg.setText(msg);
		// The warning has no result callback; the close icon only dismisses it.
		holder.iv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	private class WarningViewHolder {
		@ViewInject(R.id.tv_msg)
		private TextView tv_msg;
		@ViewInject(R.id.iv_cancel)
		private ImageView iv_cancel;
		@ViewInject(R.id.iv_tag)
		private ImageView iv_tag;
	}
	
	/**
	 * 显示登录提示
	 */
	public void showLoginTips(final OnLoginTipAgreeListener agreeListener){
		Dialog.Builder builder = new Dialog.Builder(context);
		// The login tips dialog is wider than the others, at 80% of the screen width.
		builder.width((int) (Screen.width()*0.8f));
		builder.height(LayoutParams.WRAP_CONTENT);
		builder.themeResId(R.style.Android_Theme_Dialog_Translucent_Background);
		builder.layoutResId(R.layout.dailog_login_tips);
		builder.gravity(Gravity.CENTER);
		builder.animResId(Dialog.ANIM_ZOOM);
		final Dialog dialog = builder.build();
		// The cast requires the context bound by the latest with() to be a BaseAty, because the
		// agreement and privacy links start WebAty from it.
		final BaseAty host = (BaseAty) context;
		LoginTipsViewHolder holder = new LoginTipsViewHolder();
		ViewUtils.inject(holder, dialog.contentView);
		// The link handlers do not dismiss, so the consent dialog is still waiting when the user
		// returns from WebAty.
		holder.tv_protocol.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle  = new Bundle();
				bundle.putString("title", "用户协议");
				bundle.putInt("type", WebAty.AGREEMENT);
				host.startActivity(WebAty.class,bundle);
			}
		});
		holder.tv_privacy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle  = new Bundle();
				bundle.putString("title", "隐私政策");
				bundle.putInt("type", WebAty.PRIVACY);
				host.startActivity(WebAty.class,bundle);
			}
		});
		// Cancel reports false and submit reports true; both dismiss first and skip the callback
		// when no listener is given.
		holder.tv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(agreeListener!=null){
					agreeListener.onLoginTipsAgree(false);
				}
			}
		});
		holder.tv_submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(agreeListener!=null){
					agreeListener.onLoginTipsAgree(true);
				}
			}
		});
		dialog.show();
	}
	
	private class LoginTipsViewHolder{
		@ViewInject(R.id.tv_protocol)
		private TextView tv_protocol;
		@ViewInject(R.id.tv_privacy)
		private TextView tv_privacy;
		@ViewInject(R.id.tv_cancel)
		private TextView tv_cancel;
		@ViewInject(R.id.tv_submit)
		private TextView tv_submit;
	}
	
	/**
	 * 显示图片
	 */
	public void showImage(String url){
		Dialog.Builder builder = new Dialog.Builder(context);
		// Unlike the other dialogs, the image viewer fills the whole screen.
		builder.width(LayoutParams.MATCH_PARENT);
		builder.height(LayoutParams.MATCH_PARENT);
		builder.themeResId(R.style.Android_Theme_Dialog_Translucent_Background);
		builder.layoutResId(R.layout.dialog_image);
		builder.gravity(Gravity.CENTER);
		builder.animResId(Dialog.ANIM_ZOOM);
		final Dialog dialog = builder.build();
		ImageViewViewHolder holder = new ImageViewViewHolder();
		ViewUtils.inject(holder, dialog.contentView);
		// ImageLoader loads the URL into the PhotoView.
		ImageLoader.show(url, holder.photo);
		holder.iv_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	private class ImageViewViewHolder{
		@ViewInject(R.id.iv_close)
		private ImageView iv_close;
		@ViewInject(R.id.photo)
		private PhotoView photo;
	}
}
