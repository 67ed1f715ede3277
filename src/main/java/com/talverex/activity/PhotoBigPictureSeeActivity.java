/*
 * Shows a list of photos full-screen in a swipeable pager, with a page counter, a lock icon for
 * paid private photos and an action sheet that deletes the user's own photo or reports someone
 * else's. The list comes from intent extras, using photos or falling back to initialPhotos, whose
 * presence also switches every image address to the head-image form. position follows the current
 * page through saved state, onPageSelected, deletion and purchase. PhotoPagerAdapter builds each
 * page: it loads the image, fetches viewers for the owner and offers to unlock a private photo by
 * purchase. A successful delete or purchase sets photosChanged, so leaving through the back button
 * or the back key returns the edited list instead of just finishing.
 */
package com.talverex.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.squareup.picasso.Picasso;
import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.activity.fragment.DynamicMeFragment;
import com.prinovik.android.adapter.HorizontalUserAdapter;
import com.prinovik.android.dialog.ReportDialog;
import com.prinovik.api.dto.ApiJsonResponse;
import com.prinovik.api.dto.ApiJsonResponseBuyInfo;
import com.prinovik.api.dto.ApiJsonResponseDynamicPraisePeople;
import com.prinovik.api.dto.DynamicPraisePeople;
import com.prinovik.api.dto.Photo;
import com.prinovik.api.dto.ReportClassModel;
import com.prinovik.api.dto.User;
import com.prinovik.api.request.ApiClient;
import com.prinovik.api.request.ApiUrls;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.ellaria.app.helper.IntentHelper;
import org.ellaria.base.util.StringUtils;
import org.ellaria.app.callback.ResultCallback;
import org.ellaria.view.HorizontalListView;
import org.ellaria.view.PhotoViewPager;
import org.ellaria.view.dialog.AlertDialogs;
import org.ellaria.view.image.piczoom.PhotoView;
import org.ellaria.view.image.piczoom.PhotoViewAttacher;
import org.ellaria.view.text.StyledText;

@EActivity(R.layout.myinfo_imagebg_view)
public class PhotoBigPictureSeeActivity extends BaseActivity implements ViewPager.OnPageChangeListener
{
	
	     /**
	      * Created in onCreate before the base setup, and used for deleting photos, fetching
	      * viewers and purchasing photos.
	      */
	     ApiClient api;
     
     @ViewById
     PhotoViewPager viewPager;
     
     @ViewById
     RelativeLayout toolbar;
     
     @ViewById
     ImageButton rightButton;
     
     @ViewById
     TextView counterText;
     
     @ViewById
     ImageView lockIcon;
     
     
     /**
      * Supplies the current user. Its uid is compared with ownerId to choose between owner actions
      * (delete, viewers) and visitor actions (report).
      */
     @App MyApplication application6; 
     
     @Extra
     List<Photo> photos;
     
     @Extra
     List<Photo> initialPhotos;
     
     
     /**
      * Index of the current page. It starts from the extra, is overridden by saved state and is
      * changed by onPageSelected and by deletion.
      */
     @Extra
     int position;

     @Extra
     long ownerId;
     
     /**
      * When it is above zero, a successful purchase broadcasts the bought photo together with this
      * id.
      */
     @Extra
     long privatePhotoId;
     
     @Extra
     boolean hideActions;
     
     private static final String statePositionKey = "STATE_POSITION";
     private DisplayImageOptions displayOptions;
     private PhotoPagerAdapter adapter;
     PopupWindow actionSheet = null;
     /**
      * Set only after a successful delete or purchase. It decides whether back returns the list as
      * a result or only finishes.
      */
     private boolean photosChanged = false;
     /**
      * Page index captured when a purchase starts. It is shared by all pages, and the purchase
      * callback writes the bought image into photos at this index.
      */
     private int pendingIndex = 0;
     @Override
     protected void onCreate(Bundle arg0) {
     	api = new ApiClient();
     	// A saved page index replaces the extra. It is read before the base onCreate so position
     	// already holds it when the views are set up.
     	if (arg0 != null) {
     		position = arg0.getInt(statePositionKey);
     	}
     	super.onCreate(arg0);
     }
     
     
     @AfterViews
     void initViews() {
         if (hideActions) {
             rightButton.setVisibility(View.GONE);
         }
         
         if (photos == null && initialPhotos != null) {
         	photos = initialPhotos;
         }
         // With a starting index of 0 the counter and lock are refreshed here. For any other
         // index, setCurrentItem below moves the pager off its initial page 0 and fires
         // onPageSelected, which is why the listener is set first.
         if (position == 0) {
             refreshPhotoState();
         }
         
         viewPager.setOnPageChangeListener(this);
         // Resets the view before each load, caches on disk, samples by powers of two, honours
         // EXIF rotation and fades images in over 300 ms.
         displayOptions = new DisplayImageOptions.Builder()
                 
         .resetViewBeforeLoading(true)
         .cacheOnDisk(true)
         .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
         .considerExifParams(true)
         .displayer(new FadeInBitmapDisplayer(300))
         .build();
         
         adapter = new PhotoPagerAdapter();
         viewPager.setAdapter(adapter);
         // false jumps straight to the page without a scroll animation.
         viewPager.setCurrentItem(position, false);
     }
     
     @Click
     void onBackClicked() {
         if (photosChanged) {
         	returnResult();
         }
         else {
             this.finish();
         }
     }
     
     /**
      * If privatePhoto is false the icon is hidden. Otherwise it is shown with the "on" drawable
      * when visible is true and the "off" drawable when visible is false.
      */
     private void updateLock(boolean visible, boolean privatePhoto) {
         if(privatePhoto) {
         	lockIcon.setVisibility(View.VISIBLE);
         	if (visible) {
                 Picasso.with(this)
                     .load(R.drawable.private_lock_on_720)
                     .into(lockIcon);
         	}
         	else {
                 Picasso.with(this)
                     .load(R.drawable.private_lock_off_720)
                     .into(lockIcon);
         	}
         }
         else {
         	lockIcon.setVisibility(View.GONE);
         }
     }
     
     @Override
     public void onSaveInstanceState(Bundle outState) {
         // Saves the pager's current page so that onCreate can restore position from it.
         outState.putInt(statePositionKey, viewPager.getCurrentItem());
     }
     
     @Click
     void onMoreClicked() {
     	showActionSheet();
     }
     
     private void showActionSheet() {
     	
 		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
 		View view = inflater.inflate(R.layout.me_actionsheet_dialog_view_image_action, null);  
 		Button btnDelete = (Button) view.findViewById(R.id.btn_me_actionsheet_dialog_bottom_delete_photo);
 		Button btnCancle = (Button) view.findViewById(R.id.btn_me_actionsheet_dialog_bottom_cancle);
 		// The same owner test is repeated in the click handler, so the label and the action always
 		// match.
 		if (this.ownerId == this.application6.getCurrentUser().getUid()) {
 			btnDelete.setText("删除照片");
 			
 		} else {
 			btnDelete.setText("举报照片");
 		}
 		btnDelete.setOnClickListener(new View.OnClickListener() {
 			@Override  
 			public void onClick(View v) {
 				actionSheet.dismiss();

 				if (PhotoBigPictureSeeActivity.this.ownerId == PhotoBigPictureSeeActivity.this.application6.getCurrentUser().getUid()) {

 					// Deletes the photo at position by its mid and handles the outcome in the
 					// callback.
 					api.removePhoto(PhotoBigPictureSeeActivity.this.photos.get(position).getMid(), new ResultCallback() {

 						@Override
 						public void onResult(Object obj) {
 							ApiJsonResponse jsonResponse = (ApiJsonResponse) obj;
 							if (jsonResponse != null) {
 								AlertDialogs.create(PhotoBigPictureSeeActivity.this, jsonResponse.getMessage(),
 										0).show();
 							}

 							// After removal the index is clamped. With 3 photos and position 2,
 							// the list shrinks to 2 and position becomes 1. Deleting the only
 							// photo leaves size 0, so position becomes -1.
 							if (jsonResponse != null && "success".equalsIgnoreCase(jsonResponse.getStatus())) {
 								photosChanged = true;
 								photos.remove(position);
 								if (position >= photos.size()) {

 									// if the photo was at the end of the list
 									// reduce the position
 									position = photos.size() - 1;
 								}

 								// An empty list makes the screen return the now-empty list as its
 								// result.
 								if (position == -1) {

 									// no more photo, finish
 									returnResult();
 								} else {
 									// Setting the adapter again makes the pager rebuild its pages
 									// from the shorter list. onPageSelected is called directly
 									// because setCurrentItem fires it only when the page index
 									// changes.
 									viewPager.setAdapter(adapter);
 									viewPager.setCurrentItem(position, false);
 									onPageSelected(position);
 								}

 							}

 						}
 					});
 				}

 				else {
 					// A report is offered only while the activity is not finishing.
 					if (!PhotoBigPictureSeeActivity.this.isFinishing()) {

 		            	// Uses the pager's current item, and the address is built the same way as
 		            	// the page image so that the report refers to the picture shown.
 		            	Photo shown = photos.get(viewPager.getCurrentItem());
 		            	String shownPath = initialPhotos != null ? ApiUrls.headImageUrl(PhotoBigPictureSeeActivity.this, shown.getImage(), 1)
 		            			: ApiUrls.photoImageUrl(PhotoBigPictureSeeActivity.this, shown.getImage(), 1);
 		            	ReportClassModel reportClassModel = new ReportClassModel(shown.getMid(),"photo",shownPath);

 		            	User user=new User(ownerId);
 		            	ReportDialog dialog = new ReportDialog(PhotoBigPictureSeeActivity.this, null,user,reportClassModel);
 		            	dialog.show();
 					}
 						
 				}
 			}  
 	});  
 	btnCancle.setOnClickListener(new View.OnClickListener() {  
 	    public void onClick(View v) {  
 	        //取消  
 	        actionSheet.dismiss();  
 	    }  
 	});  
 	if(actionSheet == null) {
 		// Created only on the first call, as a focusable popup as wide as the screen. A background
 		// drawable is set so that touching outside can dismiss it.
 		actionSheet = new PopupWindow(view,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
 		actionSheet.setAnimationStyle(R.style.ActionSheetAnimation);
 		actionSheet.setBackgroundDrawable(new BitmapDrawable());
 		
 	}
 	
 	// Anchored to the window's decor view so the sheet slides up from the bottom edge.
 	actionSheet.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);  
     }
     
     
     
     /**
      * When the photo has viewers, it shows the viewer row and builds one User per viewer from its
      * uid and head. Tapping a face opens that user's info, and the button opens the visitor list
      * for this photo. A null or empty viewer list hides the row.
      */
     public void bindViewers(final Photo photo,RelativeLayout dynHorListViewHeadid,final HorizontalListView horViewer,ImageButton imgbDyn) {
	    
		if (photo.getViews() != null && photo.getViews().size() > 0) {
			dynHorListViewHeadid.setVisibility(View.VISIBLE);
			
			List<DynamicPraisePeople> dynamicPraisePeoples = photo.getViews();
			
		  	List<User> viewers = new ArrayList<User>();
		  	if (dynamicPraisePeoples != null) {
		  		for(DynamicPraisePeople praise : dynamicPraisePeoples) {
		  			if (!viewers.contains(praise)) {
		  				User user = new User(praise.getUid());
		  				user.setHead(praise.getUser().getHead());
		  				viewers.add(user);
		  			}
		  			
		  		}
		  	}
		  	
		  	//viewer adapter
		  	HorizontalUserAdapter horizontalUserAdapter  = new HorizontalUserAdapter(PhotoBigPictureSeeActivity.this,viewers,0);
		  	horViewer.setAdapter(horizontalUserAdapter);
		  	horViewer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		  	   public void onItemClick(AdapterView<?> parent, View view,int position, long id){

		  	    User user = (User) horViewer.getAdapter().getItem(position);
		  	    IntentHelper.startActivityWithObject(PhotoBigPictureSeeActivity.this, UserInfoActivity_.class, "user", user);

		  	   }
		  	});
		  	
		  	imgbDyn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The visitor screen receives a title type of 3, the photo's cnt and its mid
					// as the photo id.
					HashMap<String,Object> data=new HashMap<String,Object>();
					data.put("showTitleType", 3);
					data.put("cnt", photo.getCnt());
					data.put("photoid", photo.getMid());
					IntentHelper.startActivity(PhotoBigPictureSeeActivity.this, MeVisitorPullActivity_.class, data);
				}
			});
			
		}
		else{
			dynHorListViewHeadid.setVisibility(View.GONE);
		}
	
	}
     
     
     /**
      * Makes one page per element of photos, and builds each page completely in instantiateItem.
      * getCount reads photos.size(), so the pager must be refreshed whenever the list changes.
      */
     private class PhotoPagerAdapter extends PagerAdapter {
         private LayoutInflater inflater = getLayoutInflater();
         @Override
         public Object instantiateItem(ViewGroup container, final int position) {
             View view = inflater.inflate(R.layout.item_pager_image_photo_view, container, false);
             assert view != null;
             final PhotoView imageView = (PhotoView) view.findViewById(R.id.photoview_pager_public_img);
             final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.loading_pager_img);
             final TextView privateTag = (TextView) view.findViewById(R.id.tv_item_photo_view_private_tag);
             final HorizontalListView horViewer=(HorizontalListView)view.findViewById(R.id.horlistview_me_view);
             final ImageButton imgbDyn=(ImageButton)view.findViewById(R.id.imgb_me_user_info_dyn_private);
             final RelativeLayout dynHorListViewHeadid=(RelativeLayout)view.findViewById(R.id.relay_item_pager_view_horlistview_headid);
			 // Tapping the image toggles the toolbar between shown and gone.
			 imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                 @Override
                 public void onPhotoTap(View view, float x, float y) {
                     if (toolbar.isShown()) {
                     	toolbar.setVisibility(View.GONE);
                     }
                     else {
                     	toolbar.setVisibility(View.VISIBLE);
                     }
                 }
             });
             // The image address is chosen by whether initialPhotos is set, not by the kind of
             // photo.
             String imagePath;
             final Photo photo = photos.get(position);
             if (initialPhotos != null) {
            	 imagePath = ApiUrls.headImageUrl(PhotoBigPictureSeeActivity.this ,photo.getImage(), 1);
             }
             else {
                 imagePath = ApiUrls.photoImageUrl(PhotoBigPictureSeeActivity.this ,photo.getImage(), 1);
             }
             // With an empty address no load starts and the progress bar keeps its layout default.
             if (!StringUtils.isEmpty(imagePath)) {
                 
            	 // In both branches the progress bar is shown when loading starts and hidden on
            	 // failure or completion.
            	 if (photo.getCnt() > 0 && photo.isTruePrivate()) {
            		 imageLoader.displayImage(imagePath, imageView, displayOptions, new SimpleImageLoadingListener() {
                         @Override
                         public void onLoadingStarted(String imageUri, View view) {
                             progressBar.setVisibility(View.VISIBLE);
                         }
                         
                         @Override
                         public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                             progressBar.setVisibility(View.GONE);
                         }
                         
                         @Override
                         public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                             progressBar.setVisibility(View.GONE);
                         }
                     });
            	 }
            	 else {
                     imageLoader.displayImage(imagePath, imageView, displayOptions, new SimpleImageLoadingListener() {
                         @Override
                         public void onLoadingStarted(String imageUri, View view) {
                             progressBar.setVisibility(View.VISIBLE);
                         }
                         
                         @Override
                         public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                             progressBar.setVisibility(View.GONE);
                         }
                         
                         @Override
                         public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                             progressBar.setVisibility(View.GONE);
                         }
                     });
            		 
            	 }
                 
                 
             }
            
             
             // Viewers are fetched only for paid photos (cnt above 0) owned by the current user
             // whose viewers are not yet loaded. A non-empty result is stored on the photo with
             // setViews, so a later rebuild of this page skips the request.
             if (photo.getCnt() > 0 && ownerId == application6.getCurrentUser().getUid() && photo.getViews() == null) {
            	 api.getPhotoViewers(photo.getMid(), 0L, new ResultCallback() {
            		 public void onResult(Object obj) {
            			 ApiJsonResponseDynamicPraisePeople jsonResponsePraisePeople=(ApiJsonResponseDynamicPraisePeople) obj;
                         if(jsonResponsePraisePeople!=null&&"success".equalsIgnoreCase(jsonResponsePraisePeople.getStatus())&&jsonResponsePraisePeople.getData()!=null){
                         	
                        	 List<DynamicPraisePeople> dynamicPraisePeoples = jsonResponsePraisePeople.getData();
                        	 if (dynamicPraisePeoples != null && dynamicPraisePeoples.size() > 0) {
                        		 photo.setViews(dynamicPraisePeoples);
                        		 bindViewers(photo, dynHorListViewHeadid, horViewer,imgbDyn);
                        	 }
		                    
                         }
            		 }
            	 });
             }
             
             // Binds at once with whatever viewers the photo already has. The hidden row can
             // appear later, when the callback above binds again.
             PhotoBigPictureSeeActivity.this.bindViewers(photo, dynHorListViewHeadid, horViewer,imgbDyn);
             
             
             
             if (photo.getCnt() > 0) {
            	 if(photo.isTruePrivate()) {
                 	// The tag joins a fixed word with a price text built from cnt, for example cnt
                 	// 5 puts 5 in the second part. Each part is styled separately.
                 	String priceText = "送" + photo.getCnt() + "颗钻石"; 
                 	privateTag.setText(StyledText.build(PhotoBigPictureSeeActivity.this,"解锁",R.style.photo_jisou_big_txt_number_style,priceText,R.style.photo_jisou_small_txt_number_style));
                 	privateTag.setVisibility(View.VISIBLE);
                 	
                 	
                 	privateTag.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {

                             // Records this page's index, then shows progress, hides the tag and
                             // switches the lock to its "off" drawable while the request runs.
                             pendingIndex = position;
                             progressBar.setVisibility(View.VISIBLE);
                             privateTag.setVisibility(View.GONE);
                             updateLock(false, true);
                             api.purchasePrivatePhoto(photo.getMid(), new ResultCallback() {
                                 @Override
                                 public void onResult(Object obj) {
                                     progressBar.setVisibility(View.GONE);
									ApiJsonResponseBuyInfo jsonResponseInfo=(ApiJsonResponseBuyInfo)obj;
									// A null response puts the tag and the "on" lock back and
									// stops.
									if(jsonResponseInfo==null){
                                    	privateTag.setVisibility(View.VISIBLE);
                                    	updateLock(true, true);
                                    	return;
                                    }
									
									// The server message is shown whenever it is non-empty,
									// whether the purchase succeeded or not.
									if (StringUtils.isNotEmpty(jsonResponseInfo.getMessage())) {
										AlertDialogs.create(PhotoBigPictureSeeActivity.this, jsonResponseInfo.getMessage(),
												0).show();
									}
									
									
									
									if(jsonResponseInfo!=null&&"success".equalsIgnoreCase(jsonResponseInfo.getStatus())){
										// On success the entry at pendingIndex gets the image
										// address returned by the server and is marked real with
										// 1.
										photos.get(pendingIndex).setImage(jsonResponseInfo.getData().getImage());
											photos.get(pendingIndex).setReal(1);
                                             // position here is this page's parameter. The reload
                                             // happens only if no purchase on another page has
                                             // changed pendingIndex since this one started.
                                             if (pendingIndex == position) {
                                                 String imageUrl = ApiUrls.photoImageUrl(PhotoBigPictureSeeActivity.this, jsonResponseInfo.getData().getImage(), 1);
                                                 imageLoader.displayImage(imageUrl, imageView);
                                             }

                                             // Deducts the returned cnt from the current user's
                                             // diamond balance, for example 100 minus 10 leaves
                                             // 90, and sends a broadcast whose action is the
                                             // MeActivity class name.
                                             if(jsonResponseInfo.getData().getCnt() > 0) {
												 application6.getCurrentUser().setDiamond(application6.getCurrentUser().getDiamond() - jsonResponseInfo.getData().getCnt());
												 Intent intent=new Intent(MeActivity.class.getName());
												 PhotoBigPictureSeeActivity.this.sendBroadcast(intent);
                                             }
											photosChanged = true;

                                             // Sends the bought photo, together with
                                             // privatePhotoId, on an action made of the
                                             // DynamicMeFragment class name plus a suffix.
                                             if (privatePhotoId > 0) {
                                                 Photo didPrivateThePhoto=photos.get(pendingIndex);
                                                 //发布通知更动态页面插入
                                                 Intent internotifyDyn=new Intent();
                                                 Bundle mBundle=new Bundle();
                                                 mBundle.putLong("didprivatePhoto", privatePhotoId);
                                                 mBundle.putSerializable("newPrivatePhoto", didPrivateThePhoto);
                                                 internotifyDyn.putExtras(mBundle);
                                                 internotifyDyn.setAction(DynamicMeFragment.class.getName()+"privateRefresh");
                                                 PhotoBigPictureSeeActivity.this.sendBroadcast(internotifyDyn);
                                             }
										}
										else{
                                        	// A response that is not a success restores the tag
                                        	// and the "on" lock so the user can try again.
                                        	privateTag.setVisibility(View.VISIBLE);
                                        	updateLock(true, true);
                                        }

									
									
								}
                           });
                          }
                         });
            	 }
            	 else {
            		 imageView.setVisibility(View.VISIBLE);
                     privateTag.setVisibility(View.GONE);
                 }
            	 
             }
             else {
            	 imageView.setVisibility(View.VISIBLE);
            	 privateTag.setVisibility(View.GONE);
                 
             }
             // The page fills the container, and the view itself is returned as the page key that
             // isViewFromObject compares.
             container.addView(view, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
             return view;
         }
         
         @Override
         public void destroyItem(ViewGroup container, int position, Object object) {
             container.removeView((View) object);
         }
         
         @Override
         public int getCount() {
             return photos.size();
         }
         
         @Override
         public boolean isViewFromObject(View view, Object object) {
             return view.equals(object);
         }
         
         /**
          * No adapter state is saved or restored, so after recreation the pages are rebuilt from
          * photos and position.
          */
         @Override
         public void restoreState(Parcelable state, ClassLoader loader) {
         }
         
         @Override
         public Parcelable saveState() {
             return null;
         }
     }
     
 
     
     @Override
     public void onPageScrollStateChanged(int arg0) {
         
     }
     
     @Override
     public void onPageScrolled(int arg0, float arg1, int arg2) {
         
     }
     
     /**
      * Keeps position in step with the pager and refreshes the counter and lock for the new page.
      */
     @Override
     public void onPageSelected(int arg0) {
     	Log.d("tag", "onPageSelected---position:" + arg0);
         position = arg0;
         refreshPhotoState();
     }
     
     /**
      * Sets the counter as one-based index over total, for example position 0 of 5 photos gives
      * "1/5". A paid photo shows the "on" lock if it is truly private and the "off" lock
      * otherwise, and a free photo hides the icon.
      */
     void refreshPhotoState() {
     	if (photos != null) {
         	this.counterText.setText((position + 1) + "/" + photos.size());
         }
		
        Photo photo = photos.get(position);
        if (photo != null && photo.getCnt() > 0) {
     	   if (photo.isTruePrivate()) {
     		   updateLock(true, true);
     	   }
     	   else {
     		   updateLock(false, true);
     	   }
        }
        else {
     	   updateLock(true, false);
        }
     }
     
     
     /**
      * Returns the whole current list under the key "data" with RESULT_OK and then finishes, so
      * the caller receives deletions and purchases.
      */
     private void returnResult() {
         Intent dataIntent = new Intent();;
         Bundle bundle = new Bundle();
         bundle.putSerializable("data", (Serializable) photos);
         dataIntent.putExtras(bundle);
         setResult(RESULT_OK, dataIntent);
         
         finish();
     }
     
     @Override
 	public boolean onKeyDown(int keyCode, KeyEvent event) {
 		// Only the first back press is handled, with a repeat count of 0, and it is consumed.
 		// Repeats and other keys go to the base handling.
 		if (keyCode == KeyEvent.KEYCODE_BACK
 				&& event.getRepeatCount() == 0) {
 			if (photosChanged) {
             	returnResult();
             }
             else {
                 this.finish();
             }
 			return true;
 		}
 		
 		return super.onKeyDown(keyCode, event);
 	}
}
