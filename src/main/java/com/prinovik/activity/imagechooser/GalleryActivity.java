/*
 * An image picker activity. On creation it reads the screen height, binds the title bar and grid,
 * and turns launch extras into a ChooserConfig and flags. A background thread then queries
 * MediaStore for JPEG and PNG rows newest first, filling allImages and a folder list that begins
 * with a virtual all-images entry, followed by one entry per distinct parent directory. The thread
 * posts to handler, which binds the grid and builds the folder popup on the main thread. Grid
 * callbacks update selectedImages or return a path. The done button returns the selection or
 * forwards it to CaptureMultiplePictureActivity_. Camera shots go to a temporary file whose path
 * survives activity recreation through saved state.
 */
package com.prinovik.activity.imagechooser;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talverex.activity.CaptureMultiplePictureActivity_;
import com.talverex.activity.CapturePictureActivity_;
import com.galnebex.talverex.R;
import com.prinovik.api.request.ProfileOptions;

import org.ellaria.view.activity.ActivityStack;
import org.ellaria.view.dialog.AlertDialogs;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class GalleryActivity extends Activity  implements GalleryListener ,FolderPopup.OnDirSelectedListener{
	private static final String TAG = GalleryActivity.class.getSimpleName();
	/**
	 * Used only by the scan thread so each parent directory gets at most one ImageFolder; it is
	 * set to null when the scan ends.
	 */
	private HashSet<String> scannedDirs = new HashSet<String>();

	public static final String MAX_SELECT_COUNT = "max_select_count";
	public static final String SELECT_COUNT_MODE = "select_count_mode";
	/**
	 * Both the extra key and the value that finishMode is compared to, ignoring case, to enable
	 * returning a single "path" result.
	 */
	public static final String SINGER_FINISH = "SINGER_FINISH" ;
	public static final String SHOW_CAMERA = "show_camera";
	public static final String NEED_CUT = "need_cut";
	public static final String SELECT_RESULT = "select_result";
	public static final String DEFAULT_LIST = "default_list";
	public static final String REQUEST_CODE = "request_code";

	 private Button backButton, doneButton ;  
     private GridView gridView;
       
     private ProgressDialog progressDialog ;
     private RelativeLayout headLayout;
	  private TextView titleText;
	  

	  /**
	   * Height in pixels; the folder popup takes 60% of it, so 1920 gives 1152.
	   */
	  private int screenHeight ;
	  private FolderPopup folderPopup;
	    
	    /** 
	     * 存储文件夹中的图片数量 
	     */  
	    private List<ImageFolder> folders = new ArrayList<ImageFolder>();  
	   
	    private File currentDir;  
	    /**
	     * Paths of the folder chosen in the popup, newest first; replaced on each folder choice.
	     */
	    private List<String> dirImages;  
	    /**
	     * Written by the scan thread and read on the main thread only after handler receives the
	     * scan's message.
	     */
	    private List<String> allImages;  
	   private ImageGridAdapter adapter ;
	 
	   /*收到图片返回数据，跳转*/
	   private String finishMode ;
	   /* 是否弹出剪裁界面！*/
	   boolean needCut = false;
	   private int spareMode ;
	/**
	 * Built by parseIntent and given to every ImageGridAdapter; its mode and max count drive the
	 * done button.
	 */
	ChooserConfig config ;  
	 /**
	  * Runs on the main thread after the background scan posts its message; progressDialog must
	  * already exist. Once the gallery is finishing, the scan's result is dropped.
	  */
	 private Handler handler = new Handler()  {

			@Override
			public void handleMessage(Message msg) {
				if (isFinishing()) return;
				progressDialog.dismiss();
				// 为View绑定数据  
				bindGrid();
				// 初始化展示文件夹的popupWindw  
				showAlbumPopup();
				
			};
		};
	
		 /* 所有图片文件夹，一个虚拟的，第一个！*/  
	    ImageFolder allImagesFolder ;  
	    /**
	     * Defaults to -1; forwarded as the "type" extra and used as the request code when starting
	     * the capture screens.
	     */
	    int targetRequestCode;
	    int selectedIndex = 0;
	   
	   
	   /**
	    * needFinish chooses between returning the selection and forwarding it to
	    * CaptureMultiplePictureActivity_; isPublishDynamic adds the "ispublishdynamic" extra to
	    * that forward.
	    */
	   boolean needFinish = true, isPublishDynamic = false;

	   /**
	    * Kept in selection order; deselection removes the first equal path, and finishing sends
	    * the whole list.
	    */
	   public ArrayList<String> selectedImages = new ArrayList<String>();
	   private void bindGrid()
	   	{
	   	    // The activity passes itself as the GalleryListener, so grid events come back to this
	   	    // class's callbacks.
	   	    adapter = new ImageGridAdapter(GalleryActivity.this, allImages, config,this);
	   	   gridView.setAdapter(adapter);
	   	}
	   private void showAlbumPopup(){
		   		     View contentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.gallery_list_dir, null);  		     
		   		     // The popup is as wide as the screen and 60% of screenHeight tall; it lists
		   		     // folders with the virtual entry first.
		   		     folderPopup = new FolderPopup(ViewGroup.LayoutParams.MATCH_PARENT,  (int) ( screenHeight * 0.6), folders, contentView);  
		   		     folderPopup.setOnDismissListener(new PopupWindow.OnDismissListener()
		   		    {
		   		        @Override
		   		        public void onDismiss() 
		   		        {
		   		            // Restores full opacity after the title click dimmed the window to
		   		            // 0.3.
		   		            WindowManager.LayoutParams lp = getWindow().getAttributes();
		   		            lp.alpha = 1.0f;
		   		            getWindow().setAttributes(lp);
		   		        }
		   		    });	
		   		    folderPopup.setOnDirSelectedListener(this); 
	   }
	@Override
	protected void onDestroy() {
		// Matches the push done at the start of onCreate.
		ActivityStack.getInstance().finishActivity(this);
		super.onDestroy();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the camera file's path and name so that a gallery recreated while the camera is in
		// front can still find the photo in onActivityResult.
		outState.putString("mPhotoPathPic", mPhotoPathPic);
		outState.putString("mPhotoNamePic", mPhotoNamePic);
	}
	@Override
		protected void onCreate(Bundle savedInstanceState) {
		ActivityStack.getInstance().push(this);
		super.onCreate(savedInstanceState);
		// A gallery recreated while the camera was in front gets back the photo's path and name.
		if (savedInstanceState != null) {
			mPhotoPathPic = savedInstanceState.getString("mPhotoPathPic", "");
			mPhotoNamePic = savedInstanceState.getString("mPhotoNamePic", "");
		}
		setContentView(R.layout.gallery_activity);
		DisplayMetrics outMetrics = new DisplayMetrics();  
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);  
        // Read before the scan finishes, because showAlbumPopup uses it to size the popup.
        screenHeight = outMetrics.heightPixels;  
	    // initViews must come before parseIntent, which shows, hides or resets doneButton.
	    // setListeners tolerates a popup that does not exist yet, because the title click checks
	    // it for null.
	    initViews();
           // getExtras returns null when the intent has no extras; parseIntent then uses fixed
           // defaults.
           parseIntent(getIntent().getExtras());
	    loadImages(); 
		setListeners();
	}

	 private void parseIntent(Bundle params)
	    {
	              if(params == null)
	              { 
	        	       // Defaults are mode 1, a maximum of 3 and a visible camera; finishMode
	        	       // stays null and needCut stays false.
	        	       config = new ChooserConfig(1, 3, true);targetRequestCode= -1;
	        	       needFinish = true; isPublishDynamic = false;
		         }
	              else {
	        		needCut = params.getBoolean(NEED_CUT, false);
	              	finishMode = params.getString(SINGER_FINISH, "");
	        	
		        	 int choiceMode = params.getInt(SELECT_COUNT_MODE, 1);
		          	boolean   showCamera = params.getBoolean(SHOW_CAMERA, true);
		        	 targetRequestCode= params.getInt(REQUEST_CODE, -1);
		        	  needFinish = params.getBoolean("needGalleyActivityFinish", true);
		        	  isPublishDynamic = params.getBoolean("ispublishdynamic", false);
		          	  int maxNum = params.getInt(MAX_SELECT_COUNT, 3);

		          	  
			          config = new ChooserConfig( choiceMode, maxNum, showCamera);
			          
				          Log.e(TAG,"reqCode,choiceMode,slect_count,show_camera---->"+targetRequestCode+","+choiceMode+","+maxNum+","+showCamera);
					         // Mode 1 hides the done button, leaving clicks to pick an image. Mode
					         // 2 shows it as "0/max" and disabled. Any other mode leaves the
					         // button as the layout and initViews set it.
					         switch(config.getMode())
				             {
				                    case 1:
				                    {
				        	             doneButton.setVisibility(View.GONE);
				        	             break;
				                     }
				                   case 2:
				                   {
				        	            doneButton.setVisibility(View.VISIBLE);
				        	            // The adapter does not exist yet at this point, so only
				        	            // the button and the list are reset.
				        	            resetSelection();
				        	            break;
				                   }
				                   default:
			                       break;  
			            }
       
	            
	       }
	              
	          
		}  
	 /** 
	     * 选择图片数量变化时，更新 
	     */  
	    private void updateCount(int count)  
	    {  
	    	// Enabled only with at least one selection; for example 2 selected with a maximum of 9
	    	// shows "完成(2/9)".
	    	doneButton.setEnabled(count > 0);  
	    	doneButton.setText("完成(" + count + "/" +config.getMaxCount() + ")");  
	    }  
	    private void resetSelection()
		{
			doneButton.setEnabled(false);
			doneButton.setText("完成(" + "0" + "/" +config.getMaxCount() + ")");
			selectedImages.clear();
			// Clears the grid's marks too once an adapter exists, keeping them in step with the
			// emptied list.
			if (adapter != null) adapter.clearSelection();
			
		}

	    private void loadImages() {  
	  
	        // Without mounted storage only a toast appears. No progress dialog or scan starts, so
	        // the grid stays empty and folderPopup stays null.
	        if (!Environment.getExternalStorageState().equals(  
	                Environment.MEDIA_MOUNTED)) {  
	            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();  
	            return;  
	        }  
	  
	        // 显示进度条 
	        progressDialog = ProgressDialog.show(this, null, "正在加载...");
	  
	        // The query and directory listings run off the main thread; results are handed over
	        // through handler.
	        new Thread(new Runnable() {  
	  
	            @Override  
	            public void run() {  
	  
	                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;  
	  
	                ContentResolver mContentResolver = GalleryActivity.this  
	                		.getContentResolver();   
	                // 只查询jpeg和png的图片  
	                Cursor mCursor = mContentResolver.query(mImageUri, null,  
	                        MediaStore.Images.Media.MIME_TYPE + "=? or "  
	                                + MediaStore.Images.Media.MIME_TYPE + "=? or "  
	                                + MediaStore.Images.Media.MIME_TYPE + "=?",  
	                        new String[] { "image/jpeg", "image/png","image/jpg" },  
	                        MediaStore.Images.Media.DATE_MODIFIED + " DESC");  

	                Log.e(TAG, mCursor.getCount() + "");  
	  
	                // Sized to the row count so the list does not grow while filling.
	                allImages = new ArrayList<String>(mCursor.getCount());  
	                
	                // The virtual entry is added first so it heads the popup. onDirSelected
	                // recognizes it by this name, and its count is the total row count.
	                allImagesFolder = new ImageFolder();
	                allImagesFolder.setName("/所有图片");
	                allImagesFolder.setPath("/所有图片");
	                allImagesFolder.setCount(mCursor.getCount());
	                folders.add(allImagesFolder);
	                String firstImage = null;  
	  
	                while (mCursor.moveToNext()) 
	                {              
	                    // 获取图片的路径  
	                    String path = mCursor.getString(mCursor  
	                            .getColumnIndex(MediaStore.Images.Media.DATA));  
	                    allImages.add(path);  
	                    // 拿到第一张图片的路径  
	                    if (firstImage == null)                          
	                        firstImage = path;  
	                     // Rows come newest first, so the cover of the all-images entry is the
	                     // newest image.
	                     if (allImagesFolder.getFirstImagePath() == null)
	                    	 allImagesFolder.setFirstImagePath(firstImage);
	                    // 获取该图片的父路径名  
	                    File parentFile = new File(path).getParentFile();  
	                    
	                    // A path with no parent cannot be grouped and is left out of the folders,
	                    // though it remains in allImages.
	                    if (parentFile == null) continue;  
	  
	                    // 分组分找父目录相同的作为一组  
	                    String dirPath = parentFile.getAbsolutePath();              	                       	                   
	                    // 利用一个HashSet防止多次扫描同一个文件夹  
	                    if (!scannedDirs.contains(dirPath)) 
	                    {  
	                        // A directory is marked scanned before it is listed, so if listing
	                        // fails it is never retried or added.
	                        scannedDirs.add(dirPath);  
	                        ImageFolder imageFolder = new ImageFolder();  
	                        imageFolder.setPath(dirPath);
	                        imageFolder.setFirstImagePath(path);  
	                    
	                    try 
	                    {
	                        // A folder's count comes from listing the directory by file extension,
	                        // not from MediaStore rows, so it can include files the query did not
	                        // return.
	                        String[] pathStrings = parentFile.list(new FilenameFilter() 
	                        {  
	  
	                            @Override  
	                            public boolean accept(File dir, String fileName)  
	                            {  
	                                String name = fileName.toLowerCase();  
	                                return name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg");  
	                            }  
	                        });  
	                        // list returns null for an unreadable or vanished directory; that
	                        // folder is then skipped.
	                        if (pathStrings == null)
	                        {
	                        	Log.e(GalleryActivity.TAG, "pathStrings == null");
	                        	continue;
	                        }
	                        
	                        imageFolder.setCount(pathStrings.length);  
	                        
	                        folders.add(imageFolder);  


	                    } catch (Exception e) 
	                    {
						}
	                    }  
	                    
	                }  
	                mCursor.close();  
	  
	                // The scan is done, so the set is released.
	                scannedDirs = null;  
	                // handleMessage ignores the message's what value; only the arrival matters.
	                handler.sendEmptyMessage(0x110);
	            }  
	  
	        }).start();
	  
	    } 
	    private void initViews()  
	    {  
	    	
	        gridView = (GridView) findViewById(R.id.id_gridView);  
	        headLayout = (RelativeLayout) findViewById(R.id.head);
	        backButton = (Button) findViewById(R.id.titile_bt_left);titleText = (TextView)findViewById(R.id.titile_tv_title);
	        doneButton = (Button) findViewById(R.id.titile_bt_right);
	       
	        // Enabled at first; parseIntent disables it again in mode 2 through resetSelection.
	        doneButton.setEnabled(true);
	        doneButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					 // An empty selection shows an alert and keeps the gallery open.
					 if (selectedImages.size() == 0)
					 {
						 AlertDialogs.makeText(GalleryActivity.this, "请选择一张图片", 0).show();
					 }
					 
					 else finishWithSelection();
				}
	        	  
				    	  
			});
	    }
	    
	    private void finishWithSelection()
	    {
	    	
	    	 // In single-finish mode the first image is returned as "path".
	    	 if(finishMode != null && "SINGER_FINISH".equalsIgnoreCase(finishMode))
           	  {
        	   	     // With an empty list this branch falls through to the needFinish handling
        	   	     // below.
        	   	     if(selectedImages!= null && selectedImages.size() > 0)
        	   	     {
        	   	    	     Intent intent = new Intent(); 
                             intent.putExtra("path", selectedImages.get(0));     
                             setResult(Activity.RESULT_OK, intent); 
                             finish() ;
                             return;
        	   	     }
           	  }
	    	// needFinish returns the list under SELECT_RESULT and closes the gallery. Otherwise
	    	// the list goes to CaptureMultiplePictureActivity_ as "mItems", with targetRequestCode
	    	// as "type", and the gallery stays open.
	    	if(needFinish){
	   	     Bundle data = new Bundle();
	   	     data.putStringArrayList(SELECT_RESULT,selectedImages);
	   	     Intent intent = new Intent();
	   	     intent.putExtras(data);
	   	     setResult(Activity.RESULT_OK, intent);
	   	     finish() ;
	    	}else{
	    		Intent intent = new Intent();
	           	intent.setClass(this, CaptureMultiplePictureActivity_.class);
	           	intent.putExtra("mItems", selectedImages);
	           	intent.putExtra("type", targetRequestCode);
	           	if(isPublishDynamic){
	           		intent.putExtra("ispublishdynamic", true);
	           	}
	           	this.startActivity(intent);
	    	}
	    }
	    
	    private void setListeners()  
	    {  
	        backButton.setOnClickListener(new View.OnClickListener() {  
	  
	            @Override  
	            public void onClick(View v) {  
	                finish();  
	            }  
	        });  
	  
	       titleText.setOnClickListener(new View.OnClickListener() {  
	            @Override  
	            public void onClick(View v) {  
	  
	                // The popup is null until the scan's message is handled, so early taps only
	                // dim the window.
	                if (folderPopup != null) {  
	                    folderPopup.showAsDropDown(headLayout, 0, 0);  
	  
	                }  
	  
	                WindowManager.LayoutParams lp = getWindow().getAttributes();  
	                lp.alpha = 0.3f;  
	                getWindow().setAttributes(lp);  
	            }  
	        });  
	    } 

		@Override
		public void onDirSelected(ImageFolder folder) 
		{
			// Switching folders always empties the selection and resets the done button.
			resetSelection();
			// Matching the virtual entry's name shows allImages again instead of listing a
			// directory.
			if(folder.getName().equals("/所有图片"))
			{
				adapter = new ImageGridAdapter(GalleryActivity.this, allImages, config,this);
		               gridView.setAdapter(adapter);
		               titleText.setText("所有图片");
			    	    folderPopup.dismiss();
			}
			else 
			{
				currentDir = new File(folder.getPath());  
              
		        // Lists the directory again with the same extension filter and sorts newest first;
		        // the fixed-size list from Arrays.asList can still be sorted in place.
		        List<File> mDirPaths = Arrays.asList(currentDir.listFiles(imageFileFilter)); 
		        Collections.sort(mDirPaths, new FileModifiedComparator());
		        dirImages = new ArrayList<String>();  
		        for (File file : mDirPaths) 
		        {  
		          
		        	dirImages.add(file.getAbsolutePath());
		        	
		            
		        }  
		        adapter = new ImageGridAdapter(this, dirImages, config,this);  
		         gridView.setAdapter(adapter);  
		        
		               // Drops the name's first character, so "/Camera" would show as "Camera".
		               titleText.setText(folder.getName().substring(1));
		    	    folderPopup.dismiss();
			}		
		}
		/**
		 * A raw Comparator that casts both arguments to File.
		 */
		public class FileModifiedComparator implements Comparator
		{
			@Override
			public int compare(Object o1, Object o2) {
				
				return compareModified((File)o1,(File)o2);
			}

			/**
			 * Newest first; files with the same time compare equal.
			 */
			public int compareModified(File file1, File file2)
			{
				// Larger timestamps sort first: 2000 against 1000 gives -1, putting file1 ahead.
				long modified1 = file1.lastModified(), modified2 = file2.lastModified();
				if (modified1 > modified2)
				{
					return -1;
				}
				else if (modified1 == modified2)
				{
					return 0;
				}
				else 
				{
					return 1;
				}
			}

		}
	    /**
	     * The check ignores case: "A.JPG" and "b.jpeg" pass, "c.gif" does not.
	     */
	    public FileFilter imageFileFilter = new FileFilter() 
		{  
		        @Override  
		        public boolean accept(File file) 
		        {  
		            String name = file.getName().toLowerCase();
		            return name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg");
		        }  
		    }; 

		@Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			Log.e(TAG, "onActivityResult(int requestCode, int resultCode, Intent data)");
			// Only a RESULT_OK for the camera request 1007 is handled; every other result is
			// ignored.
			switch(resultCode)
	        {
	        	case RESULT_OK:	
	        		switch(requestCode)
	   	            {
	   	                case 1007:
	   	                	
	   	                	// An alert is shown and nothing returned when storage is unavailable.
	   	                	if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
	   	        			{
	   	        				AlertDialogs.makeText(GalleryActivity.this, "SD卡不可用", 0).show(); return;
	   	        			}
	   	                	else 
	   	        			{
	   	        				
	   	        				try {
	   	        					 Log.e(TAG, "mPhotoPathPic--->"+mPhotoPathPic);
									// Copies the photo into MediaStore; a missing file is only
									// logged.
									MediaStore.Images.Media.insertImage(getContentResolver(), mPhotoPathPic, mPhotoNamePic, null);
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								}
								
	   	        				// Asks the media scanner to index the file through a file URI.
	   	        				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.parse("file://" + mPhotoPathPic)));
	   	        				
	   	        				 // In single-finish mode the photo's path is returned as "path"
	   	        				 // and the gallery closes.
	   	        				 if(finishMode != null && "SINGER_FINISH".equalsIgnoreCase(finishMode))
	   	        		   	                    {
	   	        		   	                  	    Intent intent = new Intent(); 
	   	        		                              intent.putExtra("path", mPhotoPathPic);    
	   	        		                             setResult(Activity.RESULT_OK, intent); 
	   	        		                             finish() ;
	   	        		                             return;
	   	       		         	             }
	   	        				 
	   	        				 // needCut forwards just this photo to
	   	        				 // CaptureMultiplePictureActivity_ for a result under
	   	        				 // targetRequestCode and keeps the gallery open. Otherwise the
	   	        				 // photo alone is returned under SELECT_RESULT.
	   	        				 if(needCut)
	   	        				   {
	   	        					    Intent intent = new Intent();
	   	        					    intent.setClass(GalleryActivity.this, CaptureMultiplePictureActivity_.class);
	   	        					    selectedImages.clear();
	   	        					    selectedImages.add(mPhotoPathPic);
	   	        				       	intent.putExtra("mItems", selectedImages);
	   	        				       	intent.putExtra("type", targetRequestCode);
	   	        				       	if(isPublishDynamic){
	   	        		           		intent.putExtra("ispublishdynamic", true);
	   	        		           	}
	   	        			    	   startActivityForResult(intent, targetRequestCode);
	   	        			    	    
	   	        				   }else{
	   	        					Intent intent = new Intent();
	   	        					selectedImages.clear();
	   	        				    selectedImages.add(mPhotoPathPic);
	   	        					intent.putExtra(SELECT_RESULT, selectedImages);
								    setResult(Activity.RESULT_OK, intent); 
	   	                             finish() ;
	   	        				}
	   	        				
	   	        			}
	   	                	break;
	        		} 
	        	 
	        }  

		}
		@Override
		public void onImageClick(String item) 
		{			
                // Single-finish mode sets a "path" result. Otherwise CapturePictureActivity_ is
                // started with the path and targetRequestCode. Both branches then finish the
                // gallery.
                if(finishMode != null && "SINGER_FINISH".equalsIgnoreCase(finishMode))
           	    {
        	   	    Intent intent = new Intent(); 
                    intent.putExtra("path", item);     
                    setResult(Activity.RESULT_OK, intent); 
                  
        	    }
           else 
               {
        		  Log.e(TAG, "item--->"+item);
        		Intent intent = new Intent();
        			   intent.setClass(GalleryActivity.this, CapturePictureActivity_.class);
        			   intent.putExtra("path", item);
        			   intent.putExtra("type", targetRequestCode);
        			   startActivityForResult(intent, targetRequestCode);
               }       		
	   	     finish() ;
		}
		//回调
		@Override
		public void onImageSelected(String item)
		{
			 Log.e(TAG, "item--->"+item);
			     // No limit check happens here; the count is only displayed against config's
			     // maximum.
			     selectedImages.add(item);
			    updateCount(selectedImages.size());
		}
		@Override
		public void onImageDeselected(String item) 
		{
			Log.e(TAG, "item--->"+item);
			selectedImages.remove(item);
			updateCount(selectedImages.size());
		}
	private void updateConfirmButton()
		{
			if (selectedImages.size() > 0)
			{
				doneButton.setEnabled(true);
				
			} 
			else
			{
				doneButton.setEnabled(false);
			}
		}
		/**
		 * Set by startCamera and restored from saved state; onActivityResult reads both to
		 * register and return the shot.
		 */
		private String mPhotoPathPic = "";
		private String mPhotoNamePic = "";
		@Override
		public void onCameraCapture(File imageFile) {
			// The passed file is not used. Request code 1007 is the one onActivityResult handles,
			// and false selects the rear-camera extra.
			startCamera(1007, false);
		}
		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.GINGERBREAD)
		void startCamera(int code, boolean forSnap)
		{
			// This is the standard image-capture action. forSnap adds front-camera hint extras
			// (1); otherwise the facing extra is 0.
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			try 
			{
		        if (forSnap)
		        {
					intent.putExtra("camerasensortype", 2);
					intent.putExtra("android.intent.extras.CAMERA_FACING", 1);//前置摄像头				
				}
				else
				{
					intent.putExtra("android.intent.extras.CAMERA_FACING", 0);//0是后置摄像头			
				}

			} catch (Exception e) 
		        {
				    e.printStackTrace();
			    }
			
			// messageFileDir is joined to the file name without a separator, so it must end with
			// one. For example, a clock value of 12345 gives "12345.jpg" and a path ending in
			// "temp_camera_photo_file_12345.jpg".
			File avatarDir = new File(ProfileOptions.messageFileDir);          		
			   if (!avatarDir.exists()) avatarDir.mkdirs();
			   mPhotoNamePic = System.currentTimeMillis() + ".jpg";
			   mPhotoPathPic = ProfileOptions.messageFileDir  + "temp_camera_photo_file_"+mPhotoNamePic;

			   Log.e(TAG, "mPhotoPathPic--->"+mPhotoPathPic);
				File zhaopian = new File(mPhotoPathPic);
				if (!zhaopian.exists())
				{
					 try {

		               	// Creates the empty target file before launch; a failure is only logged
		               	// and the camera is still started.
		               	zhaopian.createNewFile();
		               	                } catch (IOException ex)
		               	                {
		                                   ex.printStackTrace();
		                                   Log.i(TAG, "exception--->"+ex.toString());
		                                }
				}
				// The camera writes the full-size photo to this file URI instead of returning a
				// thumbnail.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(zhaopian));
				startActivityForResult(intent, code);
		}
		
}
