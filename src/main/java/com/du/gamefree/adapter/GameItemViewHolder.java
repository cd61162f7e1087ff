/*
 * Holds the views of one view_manager_item row and fills them from a download entry, an update
 * entry or a PackageMode. Every bind passes through bindTag, which stores the bound object on the
 * action button and attaches the adapter's item listener, so clicks can be routed by type.
 * setDownloadState turns a numeric status into the button label and switches between size text and
 * progress bar through setLoading, which also hides the subtitle. Callers that want the subtitle
 * shown must set it visible afterwards. totalSize persists between binds and feeds the size texts.
 */
package com.du.gamefree.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.du.gamefree.R;
import com.du.gamefree.app.GameTingApplication;
import com.du.gamefree.download.DownloadConfiguration.DownloadItemOutput.DownloadStatus;
import com.du.gamefree.mode.AppEntry;
import com.du.gamefree.mode.PackageMode;
import com.du.gamefree.mode.UpdatableAppInfo;
import com.du.gamefree.tools.StringUtils;
import com.du.gamefree.tools.ViewUtils;
import com.du.gamefree.ui.customization.RoundCornerImageView;

public class GameItemViewHolder {
    private RoundCornerImageView image;
    private TextView titleView;
    private TextView subtitleView;
    private TextView thirdTitleView;
    private ProgressBar progressBar;
    private TextView downloadButton;
    private View itemView;
    private View nullDownloadView;
    final DownloadListAdapter adapter;
    /**
     * Byte count shown as the size or as the progress total. The download and update binds reset
     * it; bindPackageDetail keeps it while it is positive.
     */
    private long totalSize;

    public GameItemViewHolder(DownloadListAdapter adapter, View root) {
        this.adapter = adapter;

        image = (RoundCornerImageView) root.findViewById(R.id.image);
        downloadButton = (TextView) root.findViewById(R.id.download);
        titleView = (TextView) root.findViewById(R.id.title);
        subtitleView = (TextView) root.findViewById(R.id.subtitle);
        thirdTitleView = (TextView) root.findViewById(R.id.third_title);
        progressBar = (ProgressBar) root.findViewById(R.id.download_progress);
        itemView = root.findViewById(R.id.view_item);
        nullDownloadView = root.findViewById(R.id.null_download);

        // Rounds all four corners by 4dp, converted to pixels.
        image.setRadius(ViewUtils.dpToPx(GameTingApplication.getInstance(), 4.0f));
        image.setCornerFlags(new boolean[]{true, true, true, true});
        // The button has no click handling until bindTag attaches the adapter's listener.
        downloadButton.setOnClickListener(null);
        // A new row starts with the item view shown and the placeholder hidden.
        showNullDownload(false);
    }

    /**
     * Swaps between the real item view and the empty-download placeholder, so that exactly one of
     * them is visible.
     */
    private void showNullDownload(boolean show) {
        if (show) {
            itemView.setVisibility(View.GONE);
            nullDownloadView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.VISIBLE);
            nullDownloadView.setVisibility(View.GONE);
        }
    }

    /**
     * Progress uses totalBytes when it is positive, otherwise fileSize. It is whole
     * percent, truncated: 1023 of 2048 gives 49.
     */
    public void setDownloadState(int state, long currentBytes, long fileSize, long totalBytes) {
        switch (state) {
            case 0: 
            case 32: 
            case 256: 
                downloadButton.setText(R.string.download_space);
                setLoading(false);
                return;

            case 4: 
                downloadButton.setText(R.string.downloadpending);
                setLoading(false);
                return;

            case 8: 
                downloadButton.setText(R.string.pause_space);
                // The text uses the holder's totalSize as its total, while the bar below divides
                // by totalBytes or fileSize.
                String progressText = StringUtils.formatFileSize(currentBytes) + " / " + StringUtils.formatFileSize(this.totalSize);
                subtitleView.setText(progressText);
                setLoading(true);
                // Made visible again because setLoading, just called, always hides the subtitle.
                subtitleView.setVisibility(View.VISIBLE);

                long total = totalBytes > 0 ? totalBytes : fileSize;
                double percent = (currentBytes * 1.0) / total;
                progressBar.setProgress((int) (percent * 100));
                return;

            case 16: 
                downloadButton.setText(R.string.continue_space);
                setLoading(false);
                return;

            case 64: 
            case 524288: 
                downloadButton.setText(R.string.install_space);
                setLoading(false);
                return;

            case 4096: 
                downloadButton.setText(R.string.launch_space);
                setLoading(false);
                return;

            case 8192: 
            case 16384: 
                downloadButton.setText(R.string.update_space);
                setLoading(false);
                return;

            case 128: 
            case 1024: 
            case 262144: 
                downloadButton.setText(R.string.installing);
                setLoading(false);
                return;

            default:
                // A status not listed leaves the button text and all visibility unchanged.
                return;
        }
    }

    public void bindPackage(PackageMode model) {
        bindPackageDetail(model, true);
    }

    public void bindPackageDetail(PackageMode model, boolean showSubtitle) {
        if (model != null) {
            // A positive totalSize from an earlier bind is kept. Otherwise model.totalSize is
            // used, then model.size; for example, values of 0 and 5000 give 5000.
            if (this.totalSize <= 0) {
                this.totalSize = model.totalSize;
                if (this.totalSize <= 0) {
                    this.totalSize = model.size;
                }
            }

            String verName = String.format(this.adapter.context.getString(R.string.fmt_vername).toString(), model.versionName);
            setSubtitle(verName);
            setThirdTitle(StringUtils.formatFileSize(this.totalSize));

            if(showSubtitle)
            {
                subtitleView.setVisibility(View.VISIBLE);
            }
            else
            {
                subtitleView.setVisibility(View.INVISIBLE);
            }
            // Runs last, so its setLoading call decides the final subtitle and progress
            // visibility, overriding the choice made above.
            setDownloadState(model.status, model.currentSize, model.size, model.totalSize);
        }
    }

    public void bindDownloadItem(AppEntry app) {
        // Tagging first means a null entry leaves a null tag, which ItemClickListener ignores.
        bindTag(app);

        if (app != null) {
            showNullDownload(false);
            setImage(app.getIconUrl());
            setTitle(app.getName());
            // Reset on every download bind, unlike in bindPackageDetail.
            this.totalSize = app.getFileSize();

            if (app.getDownloadStatus() == DownloadStatus.STATUS_RUNNING) {
                setLoading(true);

                String pgsText = StringUtils.formatFileSize(app.getCurrentBytes()) + " / " + StringUtils.formatFileSize(this.totalSize);
                subtitleView.setText(pgsText);
                // The bar here divides by getTotalBytes, while the text above uses the file size.
                double percent = (app.getCurrentBytes() * 1.0) / app.getTotalBytes();
                progressBar.setProgress((int) (percent * 100));
            } else {
                setLoading(false);
                setSubtitle(String.format(adapter.context.getString(R.string.fmt_vername).toString(), app.getVersionName()));
                setThirdTitle(StringUtils.formatFileSize(totalSize));
            }

            // Runs after the branch above, so the status's label and setLoading visibility replace
            // what the branch set; getTotalBytes is passed for both size arguments.
            setDownloadState(app.getStatus(), app.getCurrentBytes(), app.getTotalBytes(), app.getTotalBytes());
        } else {
            showNullDownload(true);
        }
    }

    public void bindUpdateItem(UpdatableAppInfo app) {
        if (app != null) {
            showNullDownload(false);
            setLoading(false);
            setImage(app.getIconUrl());
            setTitle(app.getName());

            String versionText = adapter.context.getString(R.string.fmt_vername).toString();
            // The version pattern is repeated around an arrow, so a single format call fills in
            // the old version and then the new one.
            String versionTitle = versionText + " -> " + versionText;
            setSubtitle(String.format(versionTitle, app.getVersionName(), app.getNewVersion()));

            setThirdTitle(StringUtils.formatFileSize(app.getNewSize()));
            downloadButton.setText(R.string.update_space);
            this.totalSize = app.getNewSize();
            subtitleView.setVisibility(View.VISIBLE);
        }

        // Tagged even when app is null; then only the tag and the listener change, and the row
        // keeps its earlier content.
        bindTag(app);
    }

    public void bindTag(Object tag) {
        downloadButton.setTag(tag);
        // Set on every bind, so a reused holder always routes clicks to its adapter's listener.
        downloadButton.setOnClickListener(adapter.itemClickListener);
    }

    public void setImage(String iconUrl) {
        image.setImageUrl(iconUrl);
    }

    public void setLoading(boolean loading) {
        if (loading) {
            // Loading shows the progress bar in place of the size text; INVISIBLE keeps their
            // layout space reserved.
            thirdTitleView.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            thirdTitleView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }
        subtitleView.setVisibility(View.INVISIBLE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }

    public void setThirdTitle(String thirdTitle) {
        thirdTitleView.setText(thirdTitle);
    }
}
