/*
 * Renders a news feed of NewsListBean items in four row layouts, chosen per item by getType: a
 * classified text row (0), a news row with intro, time, badge and thumbnail (1), a picture-set row
 * with up to three images and a count (2), and an ad banner (3). When lanmuoid is 10, every newly
 * inflated row uses the video layout instead. getView inflates once per recycled view and keeps a
 * ViewHolder in its tag. It then fills the fields for the item's type, colours the title by the
 * read flag from DBManager and starts image loads. A one-shot pre-draw listener afterwards hides
 * the intro whenever the title wraps to two or more lines.
 */
package com.fenvatro.fragment.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvatro.Enum.ArticalType;
import com.fenvatro.bean.NewsListBean;
import com.fenvatro.bean.PictureBean;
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

public class ChoicenessFragmentListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * The three-argument constructor replaces this with the caller's list reference, so addAllItem
	 * appends into the caller's list.
	 */
	private ArrayList<NewsListBean> mListData = new ArrayList<NewsListBean>();
	private ArrayList<PictureBean> mPictData = new ArrayList<PictureBean>();
	private DisplayImageOptions options;
	private Context context;
	/**
	 * getView takes its first binding branch only when this equals 2; any other value uses the
	 * second branch.
	 */
	private int midqubie;
	/**
	 * Holds the idqubie constructor argument. The value 10 selects the video layout for new rows
	 * and skips the intro, time and badge binding for news rows.
	 */
	private int lanmuoid;
	/**
	 * This is instance state, overwritten at the start of each getView and read throughout that
	 * call.
	 */
	private int Type;

	public ChoicenessFragmentListAdapter() {
		super();
	}

	/**
	 * Only the three-argument constructor builds options and sets the list; with this one, the
	 * list stays empty and options stays null.
	 */
	public ChoicenessFragmentListAdapter(Context context) {
		this();
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public ChoicenessFragmentListAdapter(Context context,
			ArrayList<NewsListBean> pListData, int idqubie) {
		this(context);
		// resetViewBeforeLoading clears the image view before each load, so a recycled row does
		// not briefly show the previous item's picture.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.list_pic01_d)
				.showImageForEmptyUri(R.drawable.list_pic01_d)
				.showImageOnFail(R.drawable.list_pic01_d).cacheInMemory()
				.resetViewBeforeLoading().cacheOnDisc().build();
		lanmuoid = idqubie;
		mListData = pListData;
	}

	@Override
	public int getCount() {
		// A list that holds a single item with state 0 counts as empty. For example, one such
		// entry gives 0 rows, while two entries of any state give 2.
		if (mListData.size() == 1 && mListData.get(0).state == 0) {
			return 0;
		} else {
			return mListData.size();
		}
	}

	@Override
	public NewsListBean getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Type must be known before inflation, because the list only hands back convertViews of
		// the same type, and the holder fields read later depend on it.
		Type = getItemViewType(position);
		boolean isimg = Shanxi_Application.getApplication().getIsImg();
		NewsListBean bean = mListData.get(position);
		// The fixed drawable URI is written into the bean itself, so the placeholder stays in the
		// data and later binds load it like any other image.
		if ("".equals(bean.getBreviaryimges()) && !isimg) {
			bean.setBreviaryimges("drawable://2130837888");
		}
		if (convertView == null) {
			holder = new ViewHolder();
			// The video layout applies whatever the item's type is; its holder gets only a title
			// and a picture.
			if (lanmuoid == 10) {
				convertView = inflater.inflate(R.layout.shipin, null);
				holder.item2_item_picture = (ImageView) convertView
						.findViewById(R.id.haohaode);
				holder.item2_item_title = (TextView) convertView
						.findViewById(R.id.biaoti);
			} else {
				if (Type == 0) {
					convertView = inflater.inflate(
							R.layout.choiceness_list_item_type1, null);
					holder.item1_classfy_text = (TextView) convertView
							.findViewById(R.id.choiceness_list_item_type1_classfy);
					holder.item2_item_title = (TextView) convertView
							.findViewById(R.id.choiceness_list_item_type1_title);
				} else if (Type == 1) {
					convertView = inflater.inflate(
							R.layout.choiceness_xinwen_item_layout, null);
					holder.item2_item_title = (TextView) convertView
							.findViewById(R.id.choiceness_title_textView1);
					holder.item2_item_intro = (TextView) convertView
							.findViewById(R.id.choiceness_content_textView2);
					holder.item2_time = (TextView) convertView
							.findViewById(R.id.choiceness_content_time);
					holder.item2_small_logo = (ImageView) convertView
							.findViewById(R.id.choiceness_zhuanti_icon_imageView2);
					holder.item2_item_picture = (ImageView) convertView
							.findViewById(R.id.choiceness_content_imageView1);

				} else if (Type == 2) {
					convertView = inflater.inflate(
							R.layout.news_tuji_listitem, null);
					holder.item2_item_title = (TextView) convertView
							.findViewById(R.id.picture_title);
					holder.item3_picture_left = (ImageView) convertView
							.findViewById(R.id.pictures_left);
					holder.item3_picture_center = (ImageView) convertView
							.findViewById(R.id.pictures_center);
					holder.item3_picture_right = (ImageView) convertView
							.findViewById(R.id.pictures_right);
					holder.item3_num = (TextView) convertView
							.findViewById(R.id.picutres_image_num);
				} else if (Type == 3) {
					convertView = inflater.inflate(
							R.layout.choiceness_ad_item_layout, null);
					holder.item2_item_title = (TextView) convertView
							.findViewById(R.id.ad_title);
					holder.item2_item_picture = (ImageView) convertView
							.findViewById(R.id.ad_image);
					// Ad height depends on place: if it contains "109" the height is 320,
					// otherwise "108" gives 160, otherwise the layout's own height stays. A place
					// of "108,109" gives 320. The height is set only at inflation, so a recycled
					// ad row keeps the height of the item it was first built for.
					ViewGroup.LayoutParams para;
					para = holder.item2_item_picture.getLayoutParams();
					para.width = ViewGroup.LayoutParams.FILL_PARENT;
					if (bean.getPlace().contains("109")) {
						para.height = 320;
					} else if (bean.getPlace().contains("108")) {
						para.height = 160;
					}
					holder.item2_item_picture.setLayoutParams(para);
				}
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsListBean item = getItem(position);
		// For ads, settitle "1" shows the title and "0" hides it. Any other value falls through to
		// the last branch, which sets the text but leaves visibility as the recycled view had it.
		if (Type == 3 && item.getSettitle().equals("1")) {
			holder.item2_item_title.setVisibility(View.VISIBLE);
			holder.item2_item_title.setText(item.getTlilte());
		} else if (Type == 3 && item.getSettitle().equals("0")) {
			holder.item2_item_title.setVisibility(View.GONE);
		} else {
			holder.item2_item_title.setText(item.getTlilte());
		}
		if (midqubie == 2) {
			if (Type == 0) {
				holder.item1_classfy_text.setText(ArticalType.getTypeString(item
						.getArticletype()));
			}
			if (Type == 1) {
				if (item.getNotes().contains("&nbsp;")) {
					item.getNotes().toString().replace("&nbsp;", " ");
				}
				int id = 0;
				try {
					id = Integer.parseInt(item.getArticletype());
				} catch (Exception e) {
				}
				if ((item.getBreviaryimges() == null || item.getBreviaryimges()
						.equals(""))
						&& isimg) {
					holder.item2_item_picture.setVisibility(View.GONE);
				}
			}
			// newsidl must parse as an integer; the read flag is looked up by that value.
			if (DBManager.getIsRead(Integer.parseInt(item.getNewsidl()))) {
				holder.item2_item_title.setTextColor(context.getResources()
						.getColor(R.color.clickColor));
			} else {
				holder.item2_item_title.setTextColor(context.getResources()
						.getColor(R.color.choiceness_zhibo_text_color));
			}

			// The loader is fetched on every bind from the application's current network setting.
			ImageLoader mLoader = Tools.imageLoader(Shanxi_Application
					.getApplication().get23GNetWork());
			if (Type == 1) {
				if (item.getBreviaryimges() == null
						|| item.getBreviaryimges().equals("")) {
					if (isimg) {
						holder.item2_item_picture.setVisibility(View.GONE);
					}
				} else {
					mLoader.displayImage(item.getBreviaryimges(),
							holder.item2_item_picture, options,
							new AnimateFirstDisplayListener());
				}
			} else if (Type == 2) {
				// Only the first three comma-separated URLs are shown; any further entries are
				// ignored.
				String[] url = foldImageUrl(item.getBreviaryimges());
				if (url.length >= 1) {
					mLoader.displayImage(url[0], holder.item3_picture_left,
							options, new AnimateFirstDisplayListener());
				}
				if (url.length >= 2) {
					mLoader.displayImage(url[1], holder.item3_picture_center,
							options, new AnimateFirstDisplayListener());
				}
				if (url.length >= 3) {
					mLoader.displayImage(url[2], holder.item3_picture_right,
							options, new AnimateFirstDisplayListener());
				}
			} else if (Type == 3) {
				mLoader.displayImage(item.getBreviaryimges(),
						holder.item2_item_picture, options,
						new AnimateFirstDisplayListener());
			}

		} else {
			if (Type == 0) {
				holder.item1_classfy_text.setText(ArticalType.getTypeString(item
						.getArticletype()));
			}
			// Only news rows outside column 10 have the intro, time and badge views bound here.
			if (Type == 1 && lanmuoid != 10) {
				String notes = item.getNotes();
				// Non-breaking space entities are turned into plain spaces before display.
				if (notes.contains("&nbsp;")) {
					notes = item.getNotes().toString().replace("&nbsp;", " ");
				}
				holder.item2_item_intro.setText(notes);
				// A non-numeric articletype leaves id at 0, so the row takes the origin-or-time
				// path with no badge.
				int id = 0;
				try {
					id = Integer.parseInt(item.getArticletype());
				} catch (Exception e) {
				}
				// Types 0 and 3 show the origin when it is non-empty, and the update time
				// otherwise, with no badge. Every other type shows the update time and a badge
				// from setLogoType; for example, type 8 gets the hot icon.
				if (id == 0 || id == 3) {
					if (!item.getNewsOrigin().equals("")) {
						holder.item2_time.setText(item.getNewsOrigin());
					} else {
						holder.item2_time.setText(item.getUpdatetime());
					}
					holder.item2_small_logo.setVisibility(View.GONE);
				} else {
					holder.item2_time.setText(item.getUpdatetime());
					holder.item2_small_logo.setVisibility(View.VISIBLE);
					holder.item2_small_logo.setImageResource(setLogoType(id));
				}
				if ((item.getBreviaryimges() == null || item.getBreviaryimges()
						.equals(""))
						&& isimg) {
					holder.item2_item_picture.setVisibility(View.GONE);
				}
			}
			if (DBManager.getIsRead(Integer.parseInt(item.getNewsidl()))) {
				holder.item2_item_title.setTextColor(context.getResources()
						.getColor(R.color.clickColor));
			} else {
				holder.item2_item_title.setTextColor(context.getResources()
						.getColor(R.color.choiceness_zhibo_text_color));
			}

			ImageLoader mLoader = Tools.imageLoader(Shanxi_Application
					.getApplication().get23GNetWork());
			if (Type == 1) {
				if (item.getBreviaryimges() == null
						|| item.getBreviaryimges().equals("")) {
					if (isimg) {
						holder.item2_item_picture.setVisibility(View.GONE);
					}
				} else {
					// Visibility is restored because a recycled row may have been hidden for an
					// earlier item with no thumbnail while isimg was on.
					holder.item2_item_picture.setVisibility(View.VISIBLE);
					mLoader.displayImage(item.getBreviaryimges(),
							holder.item2_item_picture, options,
							new AnimateFirstDisplayListener());
				}
			} else if (Type == 2) {
				// The count is the number of comma-separated entries in the whole string, so
				// "a,b,c,d" shows 4 even though only three images load. An empty string leaves the
				// previous count on a recycled row.
				String[] url = foldImageUrl(item.getBreviaryimges());
				String num = item.getBreviaryimges();
				if (num != null && !num.equals("")) {
					String nu[] = num.split(",");
					holder.item3_num.setText(nu.length + "");
				}
				if (url.length >= 1) {
					mLoader.displayImage(url[0], holder.item3_picture_left,
							options, new AnimateFirstDisplayListener());
				}
				if (url.length >= 2) {
					mLoader.displayImage(url[1], holder.item3_picture_center,
							options, new AnimateFirstDisplayListener());
				}
				if (url.length >= 3) {
					mLoader.displayImage(url[2], holder.item3_picture_right,
							options, new AnimateFirstDisplayListener());
				}
			} else if (Type == 3) {
				mLoader.displayImage(item.getBreviaryimges(),
						holder.item2_item_picture, options,
						new AnimateFirstDisplayListener());
			}
		}
		// A new listener is added on every bind, and each one removes itself after its first
		// pre-draw, so the check runs once per bind.
		holder.item2_item_title.getViewTreeObserver()
				.addOnPreDrawListener(new MyOnPreDrawListerner(holder));
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		return getType(getItem(position));
	}

	@Override
	public int getViewTypeCount() {
		// This must cover the 0 to 3 range that getType returns, because the list uses it to size
		// its recycling pools.
		return 4;
	}

	/**
	 * Parses articletype, treating non-numeric values as 0. Ids 0–9 and 11 give news rows (1) and
	 * id 10 gives picture sets (2), but either becomes an ad (3) when place contains "108" or
	 * "109". Notice items with ids 0–11 stay 0, and any other id gives 1. For example, "10" with
	 * an empty place gives 2, "4" with place "109" gives 3, and a notice with "4" gives 0.
	 */
	private int getType(NewsListBean item) {
		int type = 0;
		int id = 0;
		try {
			id = Integer.parseInt(item.getArticletype());
		} catch (NumberFormatException e) {
		}
		switch (id) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 11:
			if (!item.isNotice()) {
				if (item.getPlace() != null && !item.getPlace().equals("")) {
					if (item.getPlace().contains("108")
							|| item.getPlace().contains("109")) {
						type = 3;
					} else {
						type = 1;
					}
				} else {
					type = 1;
				}
			}
			break;
		case 10:
			if (!item.isNotice()) {
				if (item.getPlace() != null && !item.getPlace().equals("")) {
					if (item.getPlace().contains("108")
							|| item.getPlace().contains("109")) {
						type = 3;
					} else {
						type = 2;
					}
				} else {
					type = 2;
				}
			}
			break;
		default:
			type = 1;
			break;
		}
		return type;
	}

	/**
	 * Maps articletype to a badge drawable. Ids 3 and 11 share one icon, and any id outside 1–9
	 * and 11, including 0 and 10, returns 0.
	 */
	private int setLogoType(int id) {
		int logo = R.drawable.zhuanti_icon;
		switch (id) {
		case 2:
			logo = R.drawable.news_signup_icon;
			break;
		case 4:
			logo = R.drawable.news_award_icon;
			break;
		case 5:
			logo = R.drawable.xianchang_icon;
			break;
		case 6:
			logo = R.drawable.news_activity_icon;
			break;
		case 7:
			logo = R.drawable.news_tufa_icon;
			break;
		case 1:
			logo = R.drawable.news_survey_icon;
			break;
		case 8:
			logo = R.drawable.news_hot_icon;
			break;
		case 9:
			logo = R.drawable.shipin_icon;
			break;
		case 3:
		case 11:
			logo = R.drawable.zhuanti_icon;
			break;
		default:
			logo = 0;
			break;
		}
		return logo;
	}

	/**
	 * 对图集数据进行分割
	 */
	private String[] foldImageUrl(String url) {
		// An empty string yields one empty element, so the left image gets the empty-URI
		// placeholder; split also drops trailing empty entries, so "a,b," gives two.
		String newUrl[] = url.split(",");
		return newUrl;
	}

	/**
	 * This swaps in the caller's list reference rather than copying it; later addAllItem calls
	 * append into that new list.
	 */
	public void update(ArrayList<NewsListBean> pListData) {
		mListData = pListData;
		notifyDataSetChanged();
	}

	public void addAllItem(ArrayList<NewsListBean> pListData) {
		mListData.addAll(pListData);
		notifyDataSetChanged();
	}

	private class ViewHolder {
		TextView item1_classfy_text;
		TextView item1_title;
		TextView item2_title;
		TextView item2_item_title;// 标题
		TextView item2_item_intro;// 简介
		TextView item2_time;// 时间
		ImageView item2_small_logo;// logo
		ImageView item2_item_picture;// 图片
		TextView item3_num;// 图片数量
		ImageView item3_picture_left;// 图片
		ImageView item3_picture_center;// 图片
		ImageView item3_picture_right;// 图片

	}

	/**
	 * The fade-in plays only the first time a URI is displayed, across every row and adapter
	 * instance, because the list is static. Nothing here removes entries, so the list grows with
	 * each distinct URI.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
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
	 * 判断标题栏显示多少行，动态控制内容的显示
	 * */
	class MyOnPreDrawListerner implements ViewTreeObserver.OnPreDrawListener {
		ViewHolder holder = null;

		public MyOnPreDrawListerner(ViewHolder holder) {
			this.holder = holder;
		}

		@Override
		public boolean onPreDraw() {
			// Only news-row layouts have an intro view. Line count is read at pre-draw because by
			// then the title has been laid out, and returning true lets this frame draw.
			if (holder.item2_item_intro != null) {
				if (holder.item2_item_title.getLineCount() >= 2) {
					holder.item2_item_intro.setVisibility(View.GONE);
				} else {
					holder.item2_item_intro.setVisibility(View.VISIBLE);
				}
			}
			holder.item2_item_title.getViewTreeObserver()
					.removeOnPreDrawListener(this);
			return true;
		}

	}
}
