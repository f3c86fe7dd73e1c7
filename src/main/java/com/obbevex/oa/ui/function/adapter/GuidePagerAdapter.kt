/*
 * Pages through three fixed guide images, creating a new stretched ImageView for each page and
 * using that view itself as the page key.
 */
package com.obbevex.oa.ui.function.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.obbevex.oa.R

/**
 * The guide pages: one full-screen image each.
 */
class GuidePagerAdapter(private val context: Context) : PagerAdapter() {

    private val images = intArrayOf(R.drawable.guide_page_1, R.drawable.guide_page_2, R.drawable.guide_page_3)

    override fun getCount(): Int = images.size

    /**
     * instantiateItem returns the view it added, so a page matches its key by identity.
     */
    override fun isViewFromObject(view: View, any: Any): Boolean = view === any

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        imageView.setImageResource(images[position])
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        // The key is the view added in instantiateItem, so it can be removed directly.
        container.removeView(any as View)
    }
}
