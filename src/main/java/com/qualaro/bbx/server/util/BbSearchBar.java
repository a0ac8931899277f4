/*
 * Search bar that builds its own row of icon, auto-complete input, clear button and search button,
 * and wires them together. Searches run through the search button's click listener, which the
 * keyboard's search action and performSearch both trigger by clicking it. SearchClickHandler turns
 * that click into onSearch and onSearchTextChange calls with the trimmed text and the current
 * searchType, or into leaving the screen when the text is blank. A text watcher keeps single
 * quotes out of the input by rolling back to the last text without one.
 */
package com.qualaro.bbx.server.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BbSearchBar extends LinearLayout {
	
	private final String logTag="WccSearchBar";
	protected AutoCompleteTextView searchInput;
	protected Button searchButton;
	protected ImageView clearButton,searchIcon;
	protected Context context;
	protected int searchType = 0;
	
 
	private Handler handler;
	private String instanceId;
	private String lastValidText = "";
	private InputMethodManager inputMethodManager;
	private LinearLayout backgroundLayout;
	private TextWatcher textWatcher;

	private boolean imageCancelEnabled = true;
	private boolean matchAnywhere = true;
	private boolean buttonHidden = false;
	private boolean cancelFinishesActivity = true;
	private int maxLength = 21;
	
	public BbSearchBar(Context context) {
		// initView must run before setupListeners, which attaches listeners to the views that
		// initView creates; reversing the two would hit null views.
		super(context);
		initView(context);
		initAttrs(context);
		setupListeners();
	}

	public BbSearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		initAttrs(context);
		setupListeners();
	}

	public void setSearchType(int type) {
		searchType = type;
	}

	public int getSearchType() {
		return searchType;
	}
	
	public void setHint(String hint){
		searchInput.setHint(hint);
	}
	
	
	void initView(Context context) {
		instanceId = this.hashCode() + "";
		this.context = context;
		inputMethodManager = (InputMethodManager) this.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		handler = new Handler() {
			public void handleMessage(Message msg) {

				super.handleMessage(msg);
				try {
					switch (msg.what) {
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		};
		// The bar builds its own children in a row: search icon, input, clear button, search button.
		backgroundLayout = this;
		searchIcon = new ImageView(context);
		searchIcon.setImageResource(android.R.drawable.ic_menu_search);
		addView(searchIcon);
		searchInput = new AutoCompleteTextView(context);
		searchInput.setSingleLine();
		searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		// Width 0 with weight 1 lets the input take all the width left over after the icon and the
		// two buttons.
		addView(searchInput, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		clearButton = new ImageView(context);
		clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		addView(clearButton);
		searchButton = new Button(context);
		searchButton.setText(android.R.string.search_go);
		addView(searchButton);
	}

	private void initAttrs(Context context) {

	}

	private void setupListeners() {

		searchInput.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Enter hides the keyboard. Returning false lets the key still reach the
				// input, and the keyboard is hidden on both key down and key up.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					hideKeyboard();
				}
				return false;
			}
		});

		searchInput.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The drop-down is shown on every touch event. Returning false leaves normal touch
				// handling, such as focusing and placing the cursor, to the input.
				searchInput.showDropDown();
				return false;
			}
		});

		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (EditorInfo.IME_ACTION_SEARCH == actionId) {
					// Blank or all-space text does not click the button, yet true is still
					// returned, so the keyboard's search action is consumed either way. Other
					// actions return false and get default handling.
					if (getText().toString().trim().length()>0) {
						searchButton.performClick();
					}
					return true;
				}
				return false;
			}
		});
		
		textWatcher = new TextWatcher() {
			int mStart = 0, mEnd = 0;
			CharSequence mS="";
            @Override   
            public void onTextChanged(CharSequence s, int start, int before,  
                    int count) {   
            	// 输入含单引号时恢复为上一次的有效内容
            	String text = searchInput.getText().toString();  
            	if (text.contains("'")) {
            		// setText runs this watcher again with lastValidText, which holds no quote and
            		// so is simply stored again. The cursor goes back to where the edit began:
            		// typing a quote after "ab" leaves "ab" with the cursor at 2.
            		searchInput.setText(lastValidText);
            		searchInput.setSelection(start);
				}else {
					lastValidText = text;
				}
            }   
            
            @Override   
            public void beforeTextChanged(CharSequence s, int start, int before,  
                    int count) { 
            	mS = s; 
            }   
            
			@Override
			public void afterTextChanged(Editable s) {
			}

		};
		searchInput.addTextChangedListener(textWatcher);

		clearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				searchInput.setText("");
			}
		});

		searchInput.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Once disableSearchButton has been called, focus no longer brings the button
				// back. Losing focus does not hide it; only cancelSearch and disableSearchButton
				// do.
				if (hasFocus && !buttonHidden) {
					searchButton.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	public void setBtnSearchPadding(int left, int top, int right, int bottom) {
		searchButton.setPadding(left, top, right, bottom);
	}
	
	public void setBtnSearchMargin(int left, int top, int right, int bottom) {
		LinearLayout.LayoutParams lp =  (LayoutParams) searchButton.getLayoutParams();
		lp.setMargins(left, top, right, bottom);
	}
	
	
	public void setBtnSearchTextSize(float size){
		searchButton.setTextSize(size);
	}
	
	public void setBtnSearchBackground(int res){
		searchButton.setBackgroundResource(res);
	}
	
	public void setBtnSearchTextColor(int color){
		searchButton.setTextColor(color);
	}
	
	public void setBtnSearchTextColor(ColorStateList list){
		searchButton.setTextColor(list);
	}
	
	public void setBackgroundByColor(int color){
		backgroundLayout.setBackgroundColor(color);
	}
	
	public void resetInput() {
		searchInput.clearFocus();
		searchInput.setText("");
	}

	public void getFocus(){
		searchInput.requestFocus();
	}
	
	public CharSequence getText() {
		return searchInput.getText();
	}

	public void setText(String text) {
		searchInput.setText(text);
		// Moves the cursor to the end of the new text.
		Selection.setSelection(searchInput.getText(), searchInput.getText()
				.length());
	}

	public void setSearchClickListener(OnClickListener listener) {
		searchButton.setOnClickListener(listener);
	}

	public void releaseInputMethod() {
		// After this, hideKeyboard calls into a null manager. The exception is caught there, so
		// hiding the keyboard becomes a no-op rather than a crash.
		inputMethodManager = null;
	}

	public void showSuggestions() {
		if (searchInput != null)
			searchInput.showDropDown();
	}

	public void hideKeyboard() {
		try{
			inputMethodManager.hideSoftInputFromWindow(
				searchInput.getWindowToken(), 0);
		}catch(Exception e){
			
		}
	}

	public void cancelSearch() {
		getText().toString().trim();
		searchButton.setVisibility(View.GONE);
		searchInput.clearFocus();
		hideKeyboard();
	}
	
	public void setImageSearch(boolean enable) {
		if (enable) {
			searchIcon.setVisibility(View.VISIBLE);
		}else {
			searchIcon.setVisibility(View.GONE);
		}
	}
	
	public void setImageCancel(boolean enabled) {
		imageCancelEnabled = enabled;
	}
	
	public boolean isMatchAnywhere() {
		return matchAnywhere;
	}

	public void setMatchAnywhere(boolean matchAnywhere) {
		this.matchAnywhere = matchAnywhere;
	}
	
	public void setInputDropDownWidth(int width) {
		if (searchInput != null) {
			searchInput.setDropDownWidth(width);
		}
	}
	
	public void disableSearchButton() {
		buttonHidden = true;
		searchButton.setVisibility(GONE);
	}
	
	/**
	 * Replaces every filter on the input with one length filter. Until this is called no length
	 * filter is set, so the starting value of 21 in maxLength is not applied to the input by
	 * itself.
	 */
	public void setMaxlenth(int lenth) {
		maxLength = lenth;
		searchInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
	}

	/**
	 * Being an inner class, it must be created from a BbSearchBar instance, and it reads that
	 * bar's text, type, context and cancel setting at click time. Install it with
	 * setSearchClickListener so that the button, performSearch and the keyboard action all reach
	 * onClick.
	 */
	public abstract class SearchClickHandler implements
			View.OnClickListener {

		protected SearchClickHandler() {
		}

		public abstract void onSearch(String keywords, int type);
		
		public abstract void onSearchTextChange(String keywords, int type);

		@Override
		public final void onClick(View v) {
			String txt = getText().toString().trim();
			// Blank text after trimming ends the search. With cancelFinishesActivity true, the
			// default, the context is cast to Activity and finished, so the bar must live in an
			// Activity. Otherwise cancelSearch hides the button and the keyboard.
			if (txt.length() <= 0) {
				if (cancelFinishesActivity) {
					((Activity)context).finish();
				}else {
					cancelSearch();
				}
				return;
			}
			
			hideKeyboard();
			
			if (txt.length() >0) {
				// Both callbacks get the trimmed text, in this order, so "  abc " arrives as
				// "abc".
				onSearch(txt, searchType);
				onSearchTextChange(txt, searchType);
			}
		}
	}
	
	public void performSearch() {
		// Goes through whatever listener the button holds; with a SearchClickHandler and blank
		// text, this finishes the activity by default.
		searchButton.performClick();
	}
	
	public void setCancel4FinishActivity(boolean enable) {
		cancelFinishesActivity = enable;
	}
}
