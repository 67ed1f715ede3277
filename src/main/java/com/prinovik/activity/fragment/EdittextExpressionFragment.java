/*
 * A comment input bar with an emoji panel. Once the view exists, the annotation subclass calls
 * setUpViews, which finds the widgets and binds the send and face-toggle listeners. onAttach
 * requires the host activity to implement CommentClickListener, and the send button hands that
 * activity the goldInfo field together with the typed text. The face button switches between the
 * soft keyboard and the emoji panel. The first time the panel opens, showFaceTab builds a
 * ViewPager of emoji grid pages with a dot indicator, and picking a face inserts it into the
 * EditText as an image span.
 */
package com.prinovik.activity.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnebex.talverex.R;
import com.galnebex.talverex.application.MyApplication;
import com.prinovik.android.adapter.ChatFaceGridAdapter;
import com.prinovik.android.utils.ExpressionHelper;
import com.prinovik.android.utils.FaceItem;
import com.prinovik.android.utils.FaceSet;
import com.prinovik.api.dto.GoldInfo;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EFragment;
import org.ellaria.base.util.StringUtils;
import org.ellaria.view.dialog.AlertDialogs;

@EFragment(R.layout.edittext_exp_fragment)
public class EdittextExpressionFragment extends Fragment {
    /**
     * Starts at -1 so that the first showFaceTab(0) builds the pages. Later calls with the same
     * tab skip the rebuild and keep the existing grids.
     */
    private int currentTab = -1; // 代表当前表情标签
    private EditText commentEdit;
    private View rootView;
    private LinearLayout sendLayout;
    private ImageButton faceButton;
    private LinearLayout faceContainer;
    private ViewPager facePager;
    private LinearLayout pageIndicator;
    private FaceSet currentFaceSet;
    private ArrayList<GridView> faceGrids;
    private Activity hostActivity;

    private GoldInfo goldInfo;

    private TextView sendButton;
    CommentClickListener listener;

    @App
    MyApplication application;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.edittext_exp_fragment, container, false);
        return rootView;
    }

    @AfterViews
    void setUpViews() {
        findViews();
        bindListeners();
        checkLogin();
    }

    private void checkLogin() {
        if (application.getCurrentUser() != null) {
        }
    }

    private void bindListeners() {
        faceButton.setOnClickListener(faceToggleListener);
        sendButton.setOnClickListener(sendClickListener);
    }

    /**
     * Blank text shows an alert and stops there. Otherwise the keyboard is hidden through the
     * focused view's window token before the comment goes to the listener.
     */
    private View.OnClickListener sendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String comment = commentEdit.getText().toString();
            if (StringUtils.isEmpty(comment)) {
                AlertDialogs.makeText(getActivity(), "", 1).show();
                return;
            }
            ((InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity()
                    .getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            listener.onCommentSend(goldInfo, comment);

        }
    };

    // 监听表情点击事件
    final KeyEvent deleteKey = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
    /**
     * When the panel is showing, it is hidden and the keyboard is opened on the EditText.
     * Otherwise the keyboard is hidden first, and then the panel and tab 0 are shown.
     */
    private View.OnClickListener faceToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (faceContainer.isShown()) {
                faceContainer.setVisibility(View.GONE);
                commentEdit.requestFocus();
                InputMethodManager inputMgr = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputMgr.showSoftInput(commentEdit, 0);
            } else {
                hideKeyboard();
                faceContainer.setVisibility(View.VISIBLE);
                showFaceTab(0);
            }
        }
    };

    public static interface CommentClickListener {
        public void onCommentSend(GoldInfo content, String comment);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casting here makes a host that lacks CommentClickListener fail at attach time, with the
        // activity named in the message, rather than later when send is tapped.
        try {
            listener = (CommentClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implement OnCommentClickListener");
        }
    }

    private void showFaceTab(int position) {
        if (currentTab != position) {
            currentTab = position; // 当前表情包
            pageIndicator.removeAllViews();
            currentFaceSet = ExpressionHelper.smileyGroups.get(currentTab);
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            List<FaceItem> smileys = currentFaceSet.faces;
            int smileysSize = smileys.size();
            int numColumns = currentFaceSet.columns;
            int lines = currentFaceSet.rows;
            int pageSize = numColumns * lines;
            if (currentTab == 0) {
                // Page capacity is columns times rows, minus one on tab 0 to keep the last cell
                // free for the delete key. For example, 7 columns by 3 rows gives 20 faces per
                // page on tab 0.
                pageSize = numColumns * lines - 1; // 空出右下角位置放删除按钮
            }
            // The page count rounds up. With 20 per page, 45 faces give 45 / 20 + 1 = 3 pages,
            // covering indexes 0–19, 20–39 and 40–44.
            int totalPages = (smileysSize % pageSize == 0) ? (smileysSize / pageSize)
                    : (smileysSize / pageSize + 1);

            faceGrids = new ArrayList<GridView>();
            for (int i = 0; i < totalPages; i++) {
                GridView gride = (GridView) inflater.inflate(R.layout.chat_face_grid1, null);
                gride.setNumColumns(numColumns);
                int startIndex = i * pageSize;
                int endIndex = (i + 1) * pageSize > smileysSize ? smileysSize
                        : (i + 1) * pageSize;
                if (startIndex > smileysSize || endIndex > smileysSize) {
                    break;
                }

                List<FaceItem> subSmileys = new ArrayList<FaceItem>(smileys.subList(
                        startIndex, endIndex));
                if (currentTab == 0) {
                    // Each tab-0 page ends with an entry whose text is empty, and the click
                    // handler below treats empty text as delete.
                    subSmileys.add(new FaceItem("", R.drawable.talk_expression_deletechoice));
                }
                gride.setAdapter(new ChatFaceGridAdapter(getActivity(), subSmileys, gride,
                        currentFaceSet));
                gride.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        FaceItem face = ((ChatFaceGridAdapter) ((GridView) parent).getAdapter())
                                .getFace(position);

                        // Faces picked on tabs other than 0 are not inserted.
                        if (currentTab > 0)
                            return;
                        if (StringUtils.isEmpty(face.text)) {
                            // An empty-text face sends the shared DEL key-down event to the
                            // EditText, which removes text before the cursor the same way the
                            // keyboard's delete key does.
                            commentEdit.onKeyDown(KeyEvent.KEYCODE_DEL, deleteKey);
                        } else {
                            Bitmap bitmap = face.getBitmap(view.getContext());
                            // The ImageSpan covers the whole face text, so the EditText shows the
                            // bitmap while getText still returns the face's text code.
                            ImageSpan span = new ImageSpan(getActivity(), bitmap);
                            SpannableString spanString = new SpannableString(face.text);
                            spanString.setSpan(span, 0, face.text.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            int cursor = commentEdit.getSelectionStart();
                            Editable eb = commentEdit.getEditableText();
                            // A cursor of -1 (no selection) or a cursor at the end of the text
                            // appends; any other position inserts at the cursor.
                            if (cursor < 0 || cursor >= eb.length()) {
                                eb.append(spanString);
                            } else {
                                eb.insert(cursor, spanString);
                            }
                            System.out.println("" + commentEdit.getText().toString());
                        }
                    }
                });
                faceGrids.add(gride);
                // Adds one indicator icon per page. The first icon is highlighted to match the
                // pager's initial page 0, and PageChangeListener later moves the highlight.
                ImageView pageIcon = new ImageView(getActivity());
                if (i == 0) {
                    pageIcon.setImageResource(R.drawable.page_focused_yellow);
                } else {
                    pageIcon.setImageResource(R.drawable.page_unfocused);
                }
                pageIcon.setPadding(10, 10, 10, 10);
                pageIndicator.addView(pageIcon);
            }

            // Each page is keyed by its GridView, so isViewFromObject compares identity and
            // instantiateItem returns the grid it added.
            PagerAdapter pagerAdapter = new PagerAdapter() {
                @Override
                public boolean isViewFromObject(View arg0, Object arg1) {
                    return arg0 == arg1;
                }

                @Override
                public int getCount() {
                    return faceGrids.size();
                }

                @Override
                public void destroyItem(View container, int position, Object object) {
                    if (position < faceGrids.size())
                        ((ViewPager) container).removeView(faceGrids.get(position));
                }

                @Override
                public Object instantiateItem(View container, int position) {
                    ((ViewPager) container).addView(faceGrids.get(position));
                    return faceGrids.get(position);
                }
            };

            // The limit equals the page count, so every grid stays attached instead of being
            // destroyed while swiping.
            facePager.setOffscreenPageLimit(totalPages);

            facePager.setAdapter(pagerAdapter);

            facePager.setOnPageChangeListener(new PageChangeListener());
        }
    }

    /**
     * 顶部页面滚动事件监听
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            updatePageIndicator(arg0);
        }
    }

    /**
     * 更新页面指示标识
     */
    private void updatePageIndicator(int selectedPage) {
        // Highlights only the icon at selectedPage. This relies on the indicator children being in
        // the same order as the pager's pages.
        int pageCount = pageIndicator.getChildCount();
        for (int i = 0; i < pageCount; i++) {
            ImageView iconView = (ImageView) pageIndicator.getChildAt(i);
            if (i == selectedPage) {
                iconView.setImageResource(R.drawable.page_focused_yellow);
            } else {
                iconView.setImageResource(R.drawable.page_unfocused);
            }
        }
    }

    /**
     * Hides the soft keyboard for whichever view has focus, if any, then blocks the calling thread
     * for 80 ms before returning to the caller, which then shows the panel.
     */
    private void hideKeyboard() {
        View focusView = getActivity().getCurrentFocus();
        if (focusView != null) {
            ((InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focusView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        try {
            Thread.sleep(80);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks each widget up in rootView. This must run before bindListeners, because the listeners
     * are attached to these fields.
     */
    private void findViews() {
        commentEdit = (EditText) rootView.findViewById(R.id.et_miyue_dialog_comment);
        sendLayout = (LinearLayout) rootView.findViewById(R.id.ll_miyue_comment_send);
        faceButton = (ImageButton) rootView.findViewById(R.id.img_comment_biaoqing_btn);
        faceContainer = (LinearLayout) rootView.findViewById(R.id.lay_miyue_view_comment_face);
        facePager = (ViewPager) rootView
                .findViewById(R.id.vp_miyueview_face_viewpager);
        pageIndicator = (LinearLayout) rootView.findViewById(R.id.page_select_miyueview);
        sendButton = (TextView) rootView.findViewById(R.id.btn_chat_face_send_txt_top);
    }

}
