/*
 * Shows one game's details with a single action control whose label and icon follow the game's
 * download state. onCreate binds views, reads ids from the intent, registers a package callback
 * and GameDetailManager's handler, then starts the request. DetailHandler later calls bindGameInfo
 * or showLoadingError. PackageModeListener replaces gameInfo.packageMode and posts UpdateRunnable,
 * which reruns updateButtons.
 */
package com.du.gamefree.ui.gamedetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.du.gamefree.R;
import com.du.gamefree.app.AppDataManager;
import com.du.gamefree.app.GameDetailResponse;
import com.du.gamefree.app.PackageCallback;
import com.du.gamefree.mode.PackageMode;
import com.du.gamefree.tools.StringUtils;
import com.du.gamefree.tools.ViewUtils;
import com.du.gamefree.ui.customization.CommonPopupActivity;
import com.du.gamefree.ui.customization.RoundCornerImageView;
import com.du.gamefree.view.NetImageView;

import java.util.ArrayList;
import java.util.List;

public class GameDetailActivity extends CommonPopupActivity {
	/**
	 * True only when the intent's from extra is set, as GameDetailManager.launch does;
	 * DownloadClickListener then sends an extra external-download report.
	 */
	boolean fromIntent = false;
	private String gameId = null;
	private String pkgName = null;
	/**
	 * Null until DetailHandler receives a state-0 response; the package and click listeners read
	 * it directly.
	 */
	GameDetailResponse gameInfo = null;

	/**
	 * Pool of inflated picture views kept across binds, so a later picture list reuses them by
	 * index instead of inflating new ones.
	 */
	private ArrayList imageViews = null;

	private RoundCornerImageView gameImage = null;
	private TextView gameTitleView = null;
	private TextView sizeView = null;
	private TextView downloadTimesView = null;
	private TextView descriptionView = null;
	private LinearLayout imageContainer = null;

	private TextView summaryView = null;

	/**
	 * Package-private so IconClickListener and TitleClickListener can forward taps to it.
	 */
	View orangeView = null;
	private TextView actionView = null;
	private ImageView iconView = null;
	private Button downloadButton = null;

	private View.OnClickListener backListener = new FinishClickListener(this);

	private View.OnClickListener summaryListener = new SummaryClickListener(this);

	Runnable updateRunnable = new UpdateRunnable(this);

	private PackageCallback packageListener = new PackageModeListener(this);

	private View.OnClickListener downloadListener = new DownloadClickListener(this);

	private void setIcon(int resId) {
		iconView.setImageResource(resId);
	}

	/**
	 * Sets the button text, action text and icon from mode.status. Statuses 4, 8, 128, 1024 and
	 * 262144 change only the text and keep the previous icon, and unlisted statuses change
	 * nothing. For example, status 64 shows install_space with icon_install.
	 */
	void updateButtons(PackageMode mode) {
		if (mode == null) {
			return;
		}

		switch (mode.status) {
		case 0:
		case 16:
		case 32:
		case 256:
			downloadButton.setText(R.string.download_space);
			actionView.setText(R.string.download_space);
			setIcon(R.drawable.icon_download);
			break;
		case 4:
		case 8:
			downloadButton.setText(R.string.downloading);
			actionView.setText(R.string.downloading);
			break;
		case 64:
		case 524288:
			downloadButton.setText(R.string.install_space);
			actionView.setText(R.string.install_space);
			setIcon(R.drawable.icon_install);
			break;
		case 128:
		case 1024:
		case 262144:
			downloadButton.setText(R.string.installing);
			actionView.setText(R.string.installing);
			break;
		case 4096:
			downloadButton.setText(R.string.launch_space);
			actionView.setText(R.string.launch_space);
			setIcon(R.drawable.icon_launch);
			break;
		case 8192:
		case 16384:
			downloadButton.setText(R.string.update_space);
			actionView.setText(R.string.update_space);
			setIcon(R.drawable.icon_update);
			break;
		default:
			break;
		}
	}

	/**
	 * Bound to the thread that constructs the activity. GameDetailManager's messages and
	 * PackageModeListener's posts therefore run there.
	 */
	Handler handler = new DetailHandler(this);
	
	final void initLayout() {
    }
	
	final void bindGameInfo() {
        gameImage.setImageUrl(gameInfo.imageUrl);
        gameTitleView.setText(gameInfo.gameName);
        sizeView.setText(StringUtils.formatFileSize(gameInfo.gameSize));
        downloadTimesView.setText(StringUtils.formatCount(gameInfo.downloadTimes) + "次下载");
        ViewUtils.setTextOrHide(descriptionView, gameInfo.description);
        ViewUtils.setTextOrHide(summaryView, gameInfo.summary);
        
        setTitle(gameInfo.gameName);
        if (imageViews == null) {
            imageViews = new ArrayList();
        }

        List pics = gameInfo.getPictures();
        // i stays at the picture count after this loop, so the following loop hides only the
        // surplus pooled views. With 3 pooled views and 2 pictures, views 0 and 1 get new URLs and
        // view 2 is hidden.
        int i = 0;
        if (pics != null && pics.size() > 0) {
            for (; i < pics.size(); ++i) {
                String picUrl = (String) pics.get(i);
                View imageView;
                if (i < imageViews.size()) {
                    imageView = (View) imageViews.get(i);
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView = getLayoutInflater().inflate(R.layout.view_game_image, null);
                    imageContainer.addView(imageView);
                    imageViews.add(imageView);
                }

                final NetImageView bitmapView = (NetImageView) imageView.findViewById(R.id.image);
                bitmapView.setImageUrl(picUrl);
            }
        }
        // Hide image views left over from a previous, longer picture list
        for (; i < imageViews.size(); ++i) {
            ((View) imageViews.get(i)).setVisibility(View.GONE);
        }

        // Runs before the coming-soon block so that block's labels and icon replace whatever the
        // status mapping set.
        updateButtons(gameInfo.packageMode);

        // When comingSoonStatus is not 1, the size and download count are hidden and the action
        // shows comingsoon; DownloadClickListener also ignores taps in this case.
        if (gameInfo.comingSoonStatus != 1) {
            sizeView.setVisibility(View.INVISIBLE);
            downloadTimesView.setVisibility(View.INVISIBLE);

            downloadButton.setText(R.string.comingsoon);
            actionView.setText(R.string.comingsoon);
            orangeView.setBackgroundResource(R.drawable.bg_orange_disabled);
            setIcon(R.drawable.icon_coming);
        }
    }
	
	private void bindViews() {		
		downloadButton = (Button) findViewById(R.id.game_download);
		gameImage = (RoundCornerImageView) findViewById(R.id.game_image);
		gameTitleView = (TextView) findViewById(R.id.game_title);
		sizeView = (TextView) findViewById(R.id.game_size);
		downloadTimesView = (TextView) findViewById(R.id.game_dl_times);
		descriptionView = (TextView) findViewById(R.id.game_description);
		imageContainer = (LinearLayout) findViewById(R.id.view_image_display);
		
		summaryView = (TextView) findViewById(R.id.game_summary);
		
		orangeView = findViewById(R.id.game_orange);
		actionView = (TextView) findViewById(R.id.game_action);
		iconView = (ImageView) findViewById(R.id.icon);
		// The orange area and the button share downloadListener, while actionView and iconView get
		// listeners that click orangeView, so all four reach the same action.
		orangeView.setClickable(true);
		orangeView.setOnClickListener(downloadListener);
		actionView.setClickable(true);
		downloadButton.setOnClickListener(downloadListener);
		
		iconView.setClickable(true);
		summaryView.setOnClickListener(summaryListener);
		summaryView.setClickable(true);
		actionView.setOnClickListener(new TitleClickListener(this));

		iconView.setOnClickListener(new IconClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_detail);

		bindViews();

		Intent intent = getIntent();
		// Either id may be missing; startRequest sends an empty string for a null one and sends
		// nothing when both are null.
		gameId = intent.getStringExtra("gameid");
		pkgName = intent.getStringExtra("pkgname");
		fromIntent = intent.getBooleanExtra("from", false);

		setLeftClickListener(backListener);

		AppDataManager.addPackageCallback(packageListener);
		// sendResult drops results while no handler is set, so the handler is registered before
		// the request starts.
		GameDetailManager.getInstance().setHandler(handler);
		GameDetailManager.getInstance().startRequest(gameId, pkgName);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the package callback added in onCreate so package changes stop reaching this
		// page.
		AppDataManager.removePackageCallback(packageListener);
	}

	@Override
	public void onRetry() {
		showLoadingError(false);
		// Issues a new request only if none is pending, since startRequest returns the pending
		// requestId instead.
		GameDetailManager.getInstance().startRequest(gameId, pkgName);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
