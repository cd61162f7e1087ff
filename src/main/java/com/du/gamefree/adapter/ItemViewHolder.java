/*
 * Looks up the four views of an inflated game row once, then fills them for whichever game the row
 * shows next, so a recycled row is rebound without new lookups. The constructor also rounds all
 * four icon corners. bind sets every view on each call and picks the status label from the
 * coming-soon flag first, then from the package mode's status value.
 */
package com.du.gamefree.adapter;

import android.view.View;
import android.widget.TextView;

import com.du.gamefree.R;
import com.du.gamefree.app.GameInfo;
import com.du.gamefree.app.GameTingApplication;
import com.du.gamefree.tools.StringUtils;
import com.du.gamefree.tools.ViewUtils;
import com.du.gamefree.ui.customization.RoundCornerImageView;

/**
 * Holds one game row of PackageListAdapter; the row carries it as its tag.
 */
public class ItemViewHolder {
    private RoundCornerImageView image;
    private TextView titleView;
    private TextView subtitleView;
    private TextView statusView;

    public ItemViewHolder(View root) {
        image = (RoundCornerImageView) root.findViewById(R.id.image);
        titleView = (TextView) root.findViewById(R.id.title);
        subtitleView = (TextView) root.findViewById(R.id.subtitle);
        statusView = (TextView) root.findViewById(R.id.status);

        // dpToPx converts 4 dp using the application context, so the corner radius follows screen
        // density.
        image.setRadius(ViewUtils.dpToPx(GameTingApplication.getInstance(), 4.0f));
        image.setCornerFlags(new boolean[]{true, true, true, true});
    }

    /**
     * Shows the game's icon, name, size and download count, and the label of its package state. A
     * game without a package mode counts as not downloaded; a coming-soon game shows that label.
     */
    public void bind(GameInfo game) {
        image.setImageUrl(game.imageUrl);
        titleView.setText(game.gameName);
        subtitleView.setText(StringUtils.formatFileSize(game.gameSize) + "  "
                + StringUtils.formatCount(game.downloadTimes) + "次下载");

        // Only a comingSoonStatus of exactly 1 goes on to the package state; any other value, 0 or
        // 2 alike, returns here with the coming-soon label.
        if (game.comingSoonStatus != 1) {
            statusView.setText(R.string.comingsoon);
            return;
        }

        // A null packageMode becomes status 0, which falls to the default download label, as does
        // any value the switch does not list. For example, AppDataManager.updatePackage sets
        // 524288 after a merge succeeds, so the row offers install, and 256 after it fails, so the
        // row offers download again.
        int status = game.packageMode == null ? 0 : game.packageMode.status;
        switch (status) {
            case 4:
            case 8:
                statusView.setText(R.string.downloading);
                break;
            case 16:
                statusView.setText(R.string.continue_space);
                break;
            case 64:
            case 524288:
                statusView.setText(R.string.install_space);
                break;
            case 128:
            case 1024:
            case 262144:
                statusView.setText(R.string.installing);
                break;
            case 4096:
                statusView.setText(R.string.launch_space);
                break;
            case 8192:
            case 16384:
                statusView.setText(R.string.update_space);
                break;
            default:
                statusView.setText(R.string.download_space);
                break;
        }
    }
}
