/*
 * Caches the image and title views of one category row and fills them from a CategoryInfo.
 * CategoryAdapter creates one per inflated row and calls bind again whenever the row is recycled.
 */
package com.du.gamefree.ui.customization;

import android.view.View;
import android.widget.TextView;

import com.du.gamefree.R;
import com.du.gamefree.app.CategoryInfo;
import com.du.gamefree.app.GameTingApplication;
import com.du.gamefree.tools.ViewUtils;

/**
 * 游戏分类重用对象
 * 
 */
public class CategoryViewHolder {
	private RoundCornerImageView imageView = null;
	private TextView titleView = null;
	
	public CategoryViewHolder(View view) {
		this.imageView = (RoundCornerImageView) view.findViewById(R.id.image);
		this.titleView = (TextView) view.findViewById(R.id.title);
		
		// A 4dp radius converted to pixels with the application context, so the corner size scales
		// with screen density.
		this.imageView.setRadius(ViewUtils.dpToPx(GameTingApplication.getInstance(), 4.0F));
		// An empty array makes setCornerFlags fill all four corner flags with false.
		this.imageView.setCornerFlags(new boolean[]{});
	}
	
	public void bind(CategoryInfo categoryInfo) {
		this.setImageUrl(categoryInfo.imageUrl);
		
		this.setTitle(categoryInfo.categoryName);
	}
	
	/**
	 * 设置图片地址
	 */
	public void setImageUrl(String imageUrl) {
		this.imageView.setImageUrl(imageUrl);
	}
	
	public void setTitle(String title) {
		this.titleView.setText(title);
	}
}
