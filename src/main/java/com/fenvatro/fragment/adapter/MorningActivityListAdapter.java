/*
 * Backs a ListView of morning news rows held in an ArrayList of MorningNightListbean. Each row
 * inflates either a news layout or a picture-set layout, chosen by the item's article type.
 * getView groups consecutive items by column id and shows the column name as a header only where
 * the id changes from the previous row. It also colours titles by their read state from DBManager
 * and hands thumbnails to Universal Image Loader with a fade-in-once listener. update swaps in a
 * new list and addAllItem appends to it; both call notifyDataSetChanged so the ListView rebinds
 * its rows.
 */
package com.fenvatro.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.bean.MorningNightListbean;
import com.fenvatro.config.Shanxi_Application;
import com.fenvatro.db.DBManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import fenvatro.seltavio.tools.Tools;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.dorrilin.tongchuan.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**上午的列表的adapter
 */
public class MorningActivityListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private DisplayImageOptions options;
	private ArrayList<MorningNightListbean> mListData;
	private Context context;
	/**
	 * Layout type of the row being built. It is overwritten at the start of each getView call and
	 * read again later in that same call.
	 */
	private int Type;
	public MorningActivityListAdapter() {

	}

	public MorningActivityListAdapter(Context context) {
		this();
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The only constructor that sets inflater, options, context and the list together, all of
	 * which getView uses. The list is kept by reference, not copied.
	 */
	public MorningActivityListAdapter(Context pContext, ArrayList<MorningNightListbean> pListData) {
		this(pContext);
		// The loading placeholder, the empty-URI image and the failure image are the same
		// drawable, and decoded bitmaps are cached both in memory and on disk.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.list_pic01_d).showImageForEmptyUri(R.drawable.list_pic01_d).showImageOnFail(R.drawable.list_pic01_d).cacheInMemory().cacheOnDisc().build();
		this.context = pContext;
		mListData = pListData;
	}

	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public MorningNightListbean getItem(int position) {
		return mListData.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Type = getItemViewType(position);
		MorningNightListbean mMorningBean = mListData.get(position);
		// A blank thumbnail is replaced on the bean itself with a drawable URI, so the later
		// non-empty check passes and the loader shows a local resource. A null thumbnail is left
		// as is.
		if ("".equals(mMorningBean.getBreviaryimges())) {
			mMorningBean.setBreviaryimges("drawable://2130837888");
		}
		ViewHolder holder = null;
		// A recycled view already carries the holder for its own layout, because ListView only
		// passes back views whose type matches getItemViewType for the position.
		if (convertView == null) {
			holder = new ViewHolder();
			if (Type == 0) {
				convertView = inflater.inflate(R.layout.choiceness_list_item_type1, null);
				holder.item1_classfy_text = (TextView) convertView.findViewById(R.id.choiceness_list_item_type1_classfy);
				holder.item2_item_title = (TextView) convertView.findViewById(R.id.choiceness_list_item_type1_title);
			} else if (Type == 1) {
				convertView = inflater.inflate(R.layout.choiceness_xinwen_item_layout, null);
				holder.item2_item_title = (TextView) convertView.findViewById(R.id.choiceness_title_textView1);
				holder.item2_item_intro = (TextView) convertView.findViewById(R.id.choiceness_content_textView2);
				holder.item2_small_logo = (ImageView) convertView.findViewById(R.id.choiceness_zhuanti_icon_imageView2);
				holder.item2_item_picture = (ImageView) convertView.findViewById(R.id.choiceness_content_imageView1);
			} else if (Type == 2) {
				convertView = inflater.inflate(R.layout.news_tuji_listitem, null);
				holder.item2_item_title = (TextView) convertView.findViewById(R.id.picture_title);
				holder.item3_picture_left = (ImageView) convertView.findViewById(R.id.pictures_left);
				holder.item3_picture_center = (ImageView) convertView.findViewById(R.id.pictures_center);
				holder.item3_picture_right = (ImageView) convertView.findViewById(R.id.pictures_right);
				holder.item3_picture_num = (TextView) convertView.findViewById(R.id.picutres_image_num);
			}
			// The header view is looked up outside the type branches, so every holder gets
			// item_type whichever layout was inflated.
			holder.item_type= (TextView) convertView.findViewById(R.id.choiceness_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		int itemtype =mMorningBean.getColumnid();
		// Header rule: show the column name on the first row and wherever the column id differs
		// from the previous row's. For column ids 5, 5, 7 the header shows at positions 0 and 2
		// and is hidden at 1. Both visibilities are set explicitly because a recycled view may
		// carry either state.
		if (position==0) {
			holder.item_type.setVisibility(View.VISIBLE);
			holder.item_type.setText(mMorningBean.getColumnname());
		}else {
			int lastItemType=mListData.get(position-1).getColumnid();
			if (lastItemType==itemtype) {
				holder.item_type.setVisibility(View.GONE);
			}else {
				holder.item_type.setVisibility(View.VISIBLE);
				holder.item_type.setText(mMorningBean.getColumnname());
			}
		}
		holder.item2_item_title.setText(mMorningBean.getCellphonetlilte());
		if (Type==1) {
			holder.item2_item_intro.setText(mMorningBean.getNotes());
			// Article type 0 hides the small badge; any other value shows it with the drawable
			// picked by setLogoType.
			int id = mMorningBean.getArticletype();
			if (id == 0) {
				holder.item2_small_logo.setVisibility(View.GONE);
			} else {
				holder.item2_small_logo.setVisibility(View.VISIBLE);
				holder.item2_small_logo.setImageResource(setLogoType(id));
			}
		}
		//设置已读
		if (DBManager.getIsRead(Integer.parseInt(mMorningBean.getNewsid()))) {
			// Read titles use clickColor and the else branch sets the unread colour, so a recycled
			// row never keeps another row's colour. The check above needs newsid to parse as a
			// decimal int, or Integer.parseInt throws NumberFormatException.
			holder.item2_item_title.setTextColor(context.getResources().getColor(R.color.clickColor));
		}else{
			holder.item2_item_title.setTextColor(context.getResources().getColor(R.color.choiceness_zhibo_text_color));
		}
		// After the blank-to-drawable swap at the top of getView, this test fails only for a null
		// thumbnail, and then no image is requested.
		if (mMorningBean.getBreviaryimges() != null&& !mMorningBean.getBreviaryimges().equals("")) {
			// The loader is fetched from Tools on every bind, passing the application's
			// get23GNetWork() value.
			ImageLoader laoder = Tools.imageLoader(Shanxi_Application.getApplication().get23GNetWork());
			if (Type==1) {
				laoder.displayImage(mMorningBean.getBreviaryimges(), holder.item2_item_picture, options, new AnimateFirstDisplayListener());
			}else if(Type==2){
				// A picture-set row keeps several URLs in one comma-separated string. The count
				// shown is the number of pieces, and only the first three are displayed: for "a,b"
				// the count is 2 and only the left and centre images are loaded.
				String[] urls = foldImageUrl(mMorningBean.getBreviaryimges());
				holder.item3_picture_num.setText(urls.length + "");
				if (urls.length >= 1) {
					laoder.displayImage(urls[0], holder.item3_picture_left, options,new AnimateFirstDisplayListener());
				}
				if (urls.length >= 2) {
					laoder.displayImage(urls[1], holder.item3_picture_center, options,new AnimateFirstDisplayListener());
				}
				if (urls.length >= 3) {
					laoder.displayImage(urls[2],holder.item3_picture_right, options,new AnimateFirstDisplayListener());
				}
			}
		}
		return convertView;
	}
 
	@Override
	public int getItemViewType(int position) {
		// Delegates to getType, so a row's layout depends only on its article type.
		return getType(getItem(position));
	}

	@Override
	public int getViewTypeCount() {
		// ListView requires every getItemViewType result to be below this count; getType returns 1
		// or 2.
		return 3;
	}
	/**
	 * Article type 10 selects the picture-set layout (2); every other value selects the news
	 * layout (1).
	 */
	private int getType(MorningNightListbean data) {
		switch (data.getArticletype()) {
		case 10:
			return 2;
		default:
			return 1;
		}
	}
	/**
	 * Maps badge ids 1 to 9 to drawable resources; any other id leaves resId at 0.
	 */
	private int setLogoType(int id) {
		int resId = 0;
		switch (id) {
		case 1:
			resId = R.drawable.news_survey_icon;
			break;
		case 2:
			resId = R.drawable.news_signup_icon;
			break;
		case 3:
			resId = R.drawable.zhuanti_icon;
			break;
		case 4:
			resId = R.drawable.news_award_icon;
			break;
		case 5:
			resId = R.drawable.xianchang_icon;
			break;
		case 6:
			resId = R.drawable.news_activity_icon;
			break;
		case 7:
			resId = R.drawable.news_tufa_icon;
			break;
		case 8:
			resId = R.drawable.news_hot_icon;
			break;
		case 9:
			resId = R.drawable.shipin_icon;
			break;
		}
		return resId;
	}

	private String[] foldImageUrl(String willFolded) {
		// String.split drops trailing empty pieces, so "a,b," yields two URLs.
		String[] result = willFolded.split(",");
		return result;

	}
	/**
	 * Fades a loaded image in over 500 ms only the first time its URI completes. The URI list is
	 * static and synchronized, so it is shared by every listener and adapter instance, and later
	 * loads of the same URI appear without the fade.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	/**
	 * 更新整个List，原有的数据不清楚
	 * 
	 * @param pListData
	 */
	public void update(ArrayList<MorningNightListbean> pListData) {
		// Replaces the list reference without copying, so later addAllItem calls append into the
		// list the caller passed here.
		this.mListData = pListData;
		this.notifyDataSetChanged();
	}

	/**
	 * 向列表新增加数据
	 * 
	 * @param pListData
	 */
	public void addAllItem(ArrayList<MorningNightListbean> pListData) {
		// Appends to whatever list the adapter currently holds, which is the caller's own
		// ArrayList, so that list grows too.
		mListData.addAll(pListData);
		this.notifyDataSetChanged();
	}
	/**
	 * Holds the views found when the row was inflated. Fields the chosen layout lacks stay null,
	 * and getView only touches the ones that belong to its row type.
	 */
	private class ViewHolder {
		TextView item1_classfy_text;
		TextView item1_title;
		ImageView item2_item_picture;
		ImageView item2_small_logo;
		TextView item2_item_title;
		TextView item2_item_intro;
		TextView item3_picture_num;
		TextView item2_title;
		ImageView item3_picture_left;
		ImageView item3_picture_center;
		ImageView item3_picture_right;
		TextView item_type;
	}
}
