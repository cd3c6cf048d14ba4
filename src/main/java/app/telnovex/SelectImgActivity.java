/*
 * Editor screen for the up or down button image; the "down" extra chooses which. loadImage shows a
 * still image through showBitmap. When loadBitmap returns null, the file is instead kept as the
 * view's Movie plus a scaled still frame, and hasImage is set. The options menu is adjusted
 * through refreshMenu and showMenuItems, and menuPending carries a hide over until the menu
 * exists. Saving writes a PNG of the displayed drawable, a PNG of the still frame, or a copy of
 * the animated file to getButtonImagePath, stores the seek-bar rotation, and restarts
 * AppListService.
 */
package app.telnovex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Movie;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import java.io.File;
import java.util.ArrayList;

import kjh.apisource.AndroidHelper;
import kjh.apisource.AnimatedGifImageView;
import kjh.apisource.ItemAdapter;

public class SelectImgActivity extends Activity {

	Context context = this;
	/**
	 * -1 means no colour has been picked; resetColorFilter puts it back.
	 */
	int pickedColor = -1;
	/** 아이템 원본 비트맵 */
	Bitmap currentBitmap;
	Gallery gallery;
	ItemAdapter adapter;
	ArrayList iconPaths;
	Bitmap[] thumbnails;
	/**
	 * Edge length for every scaled bitmap; read when the activity is constructed and again in
	 * onResume.
	 */
	int size = ButtonConfig.getButtonSize();
	AnimatedGifImageView imageView;
	Menu menu;
	/** GIF 전용 이미지뷰 */
	AnimatedGifImageView previewView;
	Bitmap tempBitmap = null;
	Bitmap loadedBitmap = null;
	/** 움직이는 이미지 여부 */
	boolean isMovie;
	/**
	 * Set only on the movie path of loadImage and cleared by showBitmap, so it means an animated
	 * image is loaded; saving and the move menu item branch on it.
	 */
	boolean hasImage;
	SeekBar seekBar;
	String imagePath;
	/**
	 * menuHidden means the clear, colour and filter items are hidden; menuPending records a hide
	 * requested before onCreateOptionsMenu ran.
	 */
	boolean menuPending, menuHidden;
	/** 다운 세팅인지 여부 */
	boolean isDown;

	public static String getButtonImagePath(boolean down) {
		return ((down) ? (LauncherApp.appContext.getExternalFilesDir(null) + "/btn_down_img") : (LauncherApp.appContext.getExternalFilesDir(null) + "/btn_up_img"));
	}

	void showMenuItems() {
		// Acts only after refreshMenu has hidden the items, and also hides the movie toggle, which
		// applies only to animated images.
		if (menuHidden) {
			menuHidden = false;
			if (menu != null) {
				menu.findItem(R.id.item_clear).setVisible(true);
				menu.findItem(R.id.item_color).setVisible(true);
				menu.findItem(R.id.item_filter).setVisible(true);
				setMoveItemVisible(false);
			}
		}
	}

	/**
	 * 비트맵 출력
	 */
	void showBitmap(Bitmap bitmap) {
		// A still bitmap replaces any animated image, so the save path must not treat this as a
		// movie.
		hasImage = false;
		imageView.setImageBitmap(bitmap);
		currentBitmap = bitmap;
	}

	/**
	 * 무비 모드 설정
	 */
	void setMovieMode(boolean isMovie) {
		this.isMovie = isMovie;
		// Switches the view between the stored Movie and its scaled still frame without reloading
		// the file.
		if (isMovie) {
			imageView.setMovie(movie);
		} else {
			imageView.setImageBitmap(imageBitmap);
		}
	}

	Movie movie;
	Bitmap imageBitmap;

	/**
	 * 파일로부터 이미지 로드
	 * 
	 * @return 이미지 로드 성공 여부
	 */
	boolean loadImage(String path) {
		boolean r = true;
		Bitmap b;
		try {
			// An exception fails the load; a null result sends the file down the movie path, with
			// imageView holding the movie.
			b = imageView.loadBitmap(path, 500, size);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		if (b == null) {
			// The still frame is decoded again and scaled to a size-by-size square, which is used
			// when the animation is toggled off and when it is saved.
			Bitmap bitmap = LauncherApp.decodeBitmap(path, 500);
			Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
			// The previous frame is recycled before it is replaced, so only one native frame
			// buffer stays alive.
			if (this.imageBitmap != null) {
				this.imageBitmap.recycle();
			}
			this.imageBitmap = scaleBitmap;
			// The movie is read from imageView after loadBitmap has filled it.
			this.movie = imageView.movie;

			hasImage = true;
			imagePath = path;
			// The image starts out animated; refreshMenu then hides the colour items and shows the
			// movie toggle.
			setMovieMode(true);
			refreshMenu();
		} else {
			if (loadedBitmap != null) {
				loadedBitmap.recycle();
			}
			loadedBitmap = b;
			showBitmap(loadedBitmap);
			showMenuItems();
		}
		return r;
	}

	/**
	 * 이미지 상태에 맞게 메뉴 재구성
	 */
	void refreshMenu() {
		resetColorFilter();
		// Runs while the items are visible or a hide is pending; with no menu yet it sets
		// menuPending, so onCreateOptionsMenu repeats this call.
		if (!menuHidden || menuPending) {
			menuPending = false;
			menuHidden = true;
			if (menu != null) {
				menu.findItem(R.id.item_clear).setVisible(false);
				menu.findItem(R.id.item_color).setVisible(false);
				menu.findItem(R.id.item_filter).setVisible(false);
			} else {
				menuPending = true;
			}
		}
		// The movie toggle appears only when an animated image is loaded.
		if (hasImage && menu != null) {
			setMoveItemVisible(true);
		}
	}

	void setMoveItemVisible(boolean isVisible) {
		menu.findItem(R.id.item_moving2).setVisible(isVisible);
	}

	/**
	 * 선택한 이미지 파일을 버튼 이미지 경로에 복사
	 */
	void copyToButtonPath() {
		String buttonPath = getButtonImagePath(isDown);
		// No copy is made when the selected file already is the button file.
		if (!imagePath.equals(buttonPath)) {
			File to = new File(buttonPath);
			LauncherApp.copyFile(new File(imagePath), to, true);
		}
	}

	/**
	 * 컬러필터 초기화
	 */
	void resetColorFilter() {
		pickedColor = -1;
		// -1 is opaque white as an ARGB int, and multiplying by white leaves pixels unchanged.
		imageView.setColorFilter(-1, PorterDuff.Mode.MULTIPLY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the gallery pick started from the options menu.
		if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
			String path = LauncherApp.getPathFromUri(data.getData());
			// A newly picked image starts with no rotation and no colour filter.
			seekBar.setProgress(0);
			resetColorFilter();
			if (!loadImage(path)) {
				hasImage = false;
				refreshMenu();

				LauncherApp.showToast(getString(R.string.word_error));
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		iconPaths = new ArrayList();
		// Files icon1 to icon99 are collected in order, and the scan stops at the first missing
		// number; with icon1 and icon2 present and icon3 absent, only two paths are kept.
		for (int i = 1; i < 100; i++) {
			String icon = context.getExternalFilesDir(null).getAbsolutePath() + "/icon" + i;
			if (new File(icon).exists()) {
				iconPaths.add(icon);
			} else {
				break;
			}
		}
		thumbnails = new Bitmap[iconPaths.size()];
		for (int i = 0; i < iconPaths.size(); i++) {
			// Each icon is decoded, scaled into a size-by-size thumbnail, and the full decode is
			// recycled at once.
			Bitmap bitmap = LauncherApp.decodeBitmap((String) iconPaths.get(i), 500);
			Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
			bitmap.recycle();
			thumbnails[i] = scaleBitmap;
		}
		if (intent != null) {
			isDown = intent.getBooleanExtra("down", false);
			if (isDown) {
				setTitle(AndroidHelper.getStringRes(R.string.setting_imgbtn1_down));
			} else {
				setTitle(LauncherApp.getStringRes(R.string.setting_imgbtn1));
			}
		}
		setContentView(R.layout.activity_select_img);
		gallery = (Gallery) findViewById(R.id.gallery_img);
		imageView = (AnimatedGifImageView) findViewById(R.id.sel_img);

		// 같은 자리에 새 이미지뷰를 올려 이후에는 그것을 사용
		previewView = new AnimatedGifImageView(context);
		ViewGroup.LayoutParams nlp = imageView.getLayoutParams();
		// The overlay takes the original view's layout params, forced to a size-by-size square.
		nlp.width = nlp.height = size;
		RelativeLayout parent = (RelativeLayout) imageView.getParent();
		parent.addView(previewView, nlp);
		imageView = previewView;

		// Starts from the currently saved button image; if that fails, the menu is set to its
		// no-image state.
		if (!loadImage(getButtonImagePath(isDown))) {
			hasImage = false;
			refreshMenu();
		}
		gallery.setAdapter(adapter = new ItemAdapter(context, R.layout.item_img, thumbnails, -1, -1, -1, true, false, new SelectImgBinder(this)));
		gallery.setOnItemClickListener(new ImageItemClickListener(this));
		seekBar = (SeekBar) findViewById(R.id.seek_rotate);
		seekBar.setOnSeekBarChangeListener(new RotationSeekListener(this));
		// Restores the rotation saved for whichever button is being edited.
		if (isDown) {
			seekBar.setProgress(LauncherApp.getIntPref("downRotate", 0));
		} else {
			seekBar.setProgress(LauncherApp.getIntPref("upRotate", 0));
		}
		Intent i = getIntent();
		if (i != null) {
			String action = i.getAction();
			// When started by a share intent carrying an image, that image is shown as a still
			// bitmap scaled to size, replacing the saved one.
			if (!LauncherApp.isEmptyString(action) && action.equals(Intent.ACTION_SEND) && i.getType().startsWith("image/")) {
				Uri uri = (Uri) i.getParcelableExtra(Intent.EXTRA_STREAM);
				String path = LauncherApp.getPathFromUri(uri);
				Bitmap bitmap = LauncherApp.decodeBitmap(path, 500);
				if (loadedBitmap != null) {
					loadedBitmap.recycle();
				}
				loadedBitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
				showBitmap(loadedBitmap);
				bitmap.recycle();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_select_img, menu);
		this.menu = menu;
		// Applies a menu hide that was requested before the menu existed.
		if (menuPending) {
			refreshMenu();
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		// The activity recycles every bitmap it owns and unregisters the view's screen receiver
		// before calling super.
		if (loadedBitmap != null) {
			loadedBitmap.recycle();
		}
		if (tempBitmap != null) {
			tempBitmap.recycle();
		}
		if (imageBitmap != null) {
			imageBitmap.recycle();
		}

		imageView.unregisterScreenReceiver();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;

		switch (item.getItemId()) {

		case R.id.item_get_image:
			Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(pickIntent, 0);

			result = true;
			break;
		case R.id.item_clear:
			resetColorFilter();
			result = true;
			break;
		case R.id.item_moving2: {
			setMovieMode(!isMovie);

			result = true;
			break;
		}
		case R.id.item_rotate: {
			// The rotate item toggles the seek bar between visible and gone.
			if (seekBar.getVisibility() == View.GONE) {
				seekBar.setVisibility(View.VISIBLE);
			} else {
				seekBar.setVisibility(View.GONE);
			}

			result = true;
			break;
		}
		case R.id.item_color:
			LauncherApp.showColorPicker(context, pickedColor, item.getTitle().toString(), true, new ColorPickListener(this),
					new ColorPickCancelListener(this));
			result = true;
			break;
		case R.id.item_filter:
			LauncherApp.showColorPicker(context, pickedColor, item.getTitle().toString(), true, new TintColorListener(this), new TintCancelListener(this));
			result = true;
			break;
		case R.id.item_save:
			// While the image is animated, the down button copies the file straight away; the up
			// button first shows a warning dialog, whose confirm listener continues the save.
			if (hasImage) {
				if (isMovie) {
					if (isDown) {
						copyToButtonPath();
						LauncherApp.putIntPref("downRotate", seekBar.getProgress());
						ButtonConfig.restartAppListService();
						finish();
					} else {
						AndroidHelper.showConfirmDialog(context, getString(R.string.alert_cpu_title), getString(R.string.alert_cpu), android.R.drawable.ic_dialog_alert, new SaveRotateClickListener(this), new DismissClickListener(this));
					}
				} else {
					// With the animation toggled off, the scaled still frame is saved as PNG
					// instead.
					boolean saved = LauncherApp.saveBitmap(this.imageBitmap, getButtonImagePath(isDown), Bitmap.CompressFormat.PNG, false, true);
					if (saved) {
						if (isDown) {
							LauncherApp.putIntPref("downRotate", seekBar.getProgress());
						} else {
							LauncherApp.putIntPref("upRotate", seekBar.getProgress());
						}
						ButtonConfig.restartAppListService();
						finish();
					} else {
						LauncherApp.showToast(AndroidHelper.getStringRes(R.string.toast_failbitmap));
					}
				}

				result = true;
			} else {
				// Without an animated image, the rotation is stored first, whether or not the
				// image save below succeeds.
				if (isDown) {
					LauncherApp.putIntPref("downRotate", seekBar.getProgress());
				} else {
					LauncherApp.putIntPref("upRotate", seekBar.getProgress());
				}
				// No bitmap shown means the button image is unset: the file is removed and the
				// activity stays open.
				if (currentBitmap == null) {
					LauncherApp.showToast(LauncherApp.getStringRes(R.string.toast_unset));
					LauncherApp.removeFile(getButtonImagePath(isDown));
					ButtonConfig.restartAppListService();
				} else {
					// The drawable now in the view is rendered to a bitmap and saved as PNG; the
					// temporary bitmap is recycled whether or not saving works.
					Bitmap bitmap = LauncherApp.drawableToBitmap(imageView.getDrawable(), true);

					if (LauncherApp.saveBitmap(bitmap, getButtonImagePath(isDown), Bitmap.CompressFormat.PNG, false, true)) {
						ButtonConfig.restartAppListService();
						finish();
					} else {
						LauncherApp.showToast(AndroidHelper.getStringRes(R.string.toast_failbitmap));
					}
					if (bitmap != null) {
						bitmap.recycle();
					}
				}
				result = true;
			}
			break;
		}

		return result;
	}

	@Override
	protected void onResume() {
		// Later loads and scaling use the current button size, while thumbnails built in onCreate
		// keep the earlier value.
		size = ButtonConfig.getButtonSize();
		super.onResume();
	}

}
