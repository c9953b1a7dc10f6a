package unnamed;

import android.widget.TextView;

import au.com.brasazo.ui.views.NetImageView;

/**
 * Caches a brand tile's name and logo views, kept as the tile's tag.
 */
final class BrandViewHolder
{
	public TextView    nameView;
	public NetImageView logoView;
}
