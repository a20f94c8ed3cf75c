/*
 * Drives a search panel. It lays out hot topic keywords as rows of chips, fetches suggestions as
 * the user types, and opens a results page for typed queries, tapped topics or tapped suggestions.
 * The constructor wires the input box and the clear button, then calls initViews, then asks
 * TopicLoader for topics. Every topic-load callback posts initTopics to the UI thread. Suggestion
 * requests run on OkHttp in the background, and their results are shown only if the box still
 * holds the same query. All searches go through openSearch, which fills the engine URL template
 * for the device's country.
 */
package com.yandex.pictorial;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.manager.track.utils.LOG;
import com.android.manager.track.utils.SystemUtils;
import com.blackview.artorial.client.R;
import com.lanlelin.pictorial.home.topic.Topic;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.obmevel.android.p1.ad.common.UiUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 控制首页热点词/推荐词，输入框事件及搜索框下方建议
 */
public class TopicSearchController {

    /**
     * 搜索controller事件监听器
     */
    public interface SearchListener {
        /**
         * 点击搜索热点词/推荐词刷新按钮
         */
        void onRefresh();
    }

    private static final String TAG = "TopicManager";

    //搜索结果
    public RecyclerView suggestionList;
    public SuggestionAdapter suggestionAdapter;
    //接口回调监听
    public SearchListener listener;
    //请求搜索结果HTTP客户端
    public OkHttpClient httpClient;
    //搜索推荐词及热点词
    public final LinearLayout topicContainer;
    //搜索框内
    public final EditText searchInput;
    //当前页面视图
    public final View rootView;


    public ImageView refreshButton;
    //点击搜索时来源，埋点用
    public String fromSource;
    //横屏/竖屏模式
    public int displayMode;
    //是否是平板
    public boolean isTablet;

    public Activity activity;


    /**
     * Order matters here. setText("") runs before the text watcher is attached, so it fires no
     * suggestion request. setupClearButton runs before initViews because the watcher added there
     * toggles clearButton.
     */
    public TopicSearchController(Activity activity, View topicRootView, EditText searchInput, String fromSource, int displayMode) {
        this.activity = activity;
        this.displayMode = displayMode;
        HashMap<String, String> params = new HashMap<>();
        params.put("from", fromSource);
        Analytics.getInstance().trackEventMap("search_topic_show", params);
        this.fromSource = fromSource;
        this.rootView = topicRootView;
        this.searchInput = searchInput;
        topicContainer = (LinearLayout) topicRootView.findViewById(R.id.topic_inner_layout);
        RelativeLayout topicLayout = (RelativeLayout) topicRootView.findViewById(R.id.topic_layout);
        //设置背景透明度
        Drawable background = ContextCompat.getDrawable(activity, R.drawable.topic_bg);
        if (background != null) {
            // 230 of 255 keeps the panel background mostly opaque.
            background.setAlpha(230);
            topicLayout.setBackground(background);
        }
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
        searchInput.setText("");
        searchInput.setOnEditorActionListener((v, actionId, event) -> onEditorAction(searchInput, v, actionId, event));
        isTablet = DisplayUtils.isTablet(topicRootView.getContext());
        setupClearButton();
        initViews();
        // The loaded manager is only a signal: initTopics reads TopicHintManager.getInstance()
        // itself.
        TopicLoader.loadTopicsDefault(topicHintManager -> onTopicsReloaded(topicHintManager));
    }

    public final void postTopicsRefresh() {
        // View.post runs initTopics on the UI thread, whichever thread the loader callback arrives
        // on.
        rootView.post(TopicSearchController.this::initTopics);
    }


    public void setDisplayMode(int mode) {
        // Only a real mode change reloads; the rebuild then uses the new displayMode to choose how
        // many topics to show.
        if (displayMode != mode) {
            displayMode = mode;
            TopicLoader.loadTopicsDefault(topicHintManager -> onTopicsUpdated(topicHintManager));
        }
    }

    public final void onTopicsUpdated(TopicHintManager topicHintManager) {
        postTopicsRefresh();
    }

    public void initViews() {
        //搜索推荐词
        suggestionList = rootView.findViewById(R.id.suggestion_list);
        //刷新按钮
        refreshButton = rootView.findViewById(R.id.topic_refresh);
        setupRefreshAnimation();
        //请求搜索词结果
        httpClient = new OkHttpClient.Builder().addInterceptor(HostRedirect.INSTANCE).build();
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated taps don't restart the spin, but each tap still starts a new topic
                // load.
                if (!refreshAnimator.isRunning()) {
                    refreshAnimator.start();
                }
                Analytics.getInstance().trackEventOnly("search_topic_refresh");
                TopicLoader.loadTopics(topicHintManager -> onRefreshReady(topicHintManager), true);
            }

            public final void onRefreshReady(TopicHintManager topicHintManager) {
                postTopicsRefresh();
                if (listener != null) listener.onRefresh();
                // Posting after postTopicsRefresh puts the stop behind the topic rebuild in the
                // same UI queue, so the spin ends once the new rows are laid out.
                rootView.post(() -> stopRefreshAnimation());
            }

            public final void stopRefreshAnimation() {
                //刷新动画结束
                if (refreshAnimator.isRunning()) {
                    // end() jumps to the final 360-degree value, which looks the same as the
                    // starting angle.
                    refreshAnimator.end();
                }
            }
        });
        //垂直线性布局
        suggestionList.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        //设置搜索结果适配器
        suggestionAdapter = new SuggestionAdapter(new ArrayList<>(), TopicSearchController.this::onSuggestionClicked);
        suggestionList.setAdapter(suggestionAdapter);
        //搜索关键词编辑框时监听
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //有输入字符显示请求搜索建议列表，部输入字符隐藏搜索列表
                if (s.length() > 0) {
                    // Each change to non-empty text sends a new request, with no throttling.
                    // Responses that arrive out of order are filtered in deliverSuggestions.
                    fetchSuggestions(s.toString());
                } else {
                    // Results that arrive after the box is emptied are dropped by the length check
                    // in showSuggestions.
                    suggestionList.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //输入字符为空不显示清空按钮，图标
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Created by setupRefreshAnimation, which initViews calls before the refresh click listener
     * can use it.
     */
    public ObjectAnimator refreshAnimator;

    public final void setupRefreshAnimation() {
        // Turns the button a full circle every 500 ms, at constant speed, repeating until end() is
        // called.
        refreshAnimator = ObjectAnimator.ofFloat(refreshButton, "rotation", 0f, 360f);
        refreshAnimator.setDuration(500);
        refreshAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        refreshAnimator.setInterpolator(new LinearInterpolator());
    }

    /**
     * 从TopicHintManager中读取TOPIC，显示TOPIC到搜索框下方
     */
    public void initTopics() {
        List<Topic> topicList = new ArrayList<>();
        //显示TOPIC数目与显示模式有关
        int colCount = TopicLoader.getTopicSpan(displayMode, isTablet);
        // The size check runs after each add, so a span of zero or less still takes one topic.
        for (Topic tp : (List<Topic>) TopicHintManager.getInstance().getMergedTopics()) {
            topicList.add(tp);
            if (topicList.size() >= colCount) {
                break;
            }
        }
        boolean isLand = displayMode == 2;
        // Both branches read the same metrics. The orientation comes from the max/min below: a
        // 1080x2400 screen gives 2400 in landscape and 1080 in portrait.
        int screenWidth = isLand ? Resources.getSystem().getDisplayMetrics().widthPixels :
                Resources.getSystem().getDisplayMetrics().widthPixels;
        int screenHeight = isLand ? Resources.getSystem().getDisplayMetrics().heightPixels :
                Resources.getSystem().getDisplayMetrics().heightPixels;
        int finalWidth = isLand ? Math.max(screenWidth, screenHeight) : Math.min(screenWidth, screenHeight);
        // When there are no topics, the rows already shown are left in place.
        if (!topicList.isEmpty()) {
            //清空原有布局
            topicContainer.removeAllViews();
            int topicSize = topicList.size();
            int topNumOfLine = TopicLoader.getColumnCount(isTablet, isLand);
            int remainder = topicSize % topNumOfLine;
            // This is ceiling division. For 7 topics at 3 per line, the remainder is 1 and lineNum
            // is 3, and the last line holds 7 - 2*3 = 1 topic.
            int lineNum = topicSize / topNumOfLine + (remainder > 0 ? 1 : 0);
            LOG.d(TAG, "initTopics isTable=" + isTablet + ", isLand=" + isLand + ", topicNumOfLine=" + topNumOfLine + ", topicSize="
                    + topicSize + ", remainder=" + remainder + ", lineNum=" + lineNum);
            for (int lineIndex = 0; lineIndex < lineNum; lineIndex++) {
                boolean isLastLine = lineIndex == lineNum - 1;
                int numOfLine = isLastLine ? topicSize - lineIndex * topNumOfLine : topNumOfLine;
                LOG.d(TAG, "initTopics lineIndex=" + lineIndex + ", isLastLine=" + isLastLine + ", numOfLine=" + numOfLine);
                // Summed clamped keyword lengths act as weights for sharing the line width.
                int totalWidth = 0;
                for (int numIndexOfLine = 0; numIndexOfLine < numOfLine; numIndexOfLine++) {
                    Topic topic = topicList.get(lineIndex * topNumOfLine + numIndexOfLine);
                    totalWidth += measureTopicWidth(topic);
                }
                LinearLayout lineLayout = new LinearLayout(rootView.getContext());
                //线性布局
                LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                //设置topic层topic内间隔
                lineLayoutParams.bottomMargin = UiUtils.dp2px(rootView.getContext(), 7);
                topicContainer.addView(lineLayout, lineLayoutParams);
                //空白区域边界+间距
                int finalTopLayoutWidth = finalWidth - UiUtils.dp2px(rootView.getContext(), 18) * 2 - UiUtils.dp2px(rootView.getContext(), 8) * 2
                        - UiUtils.dp2px(rootView.getContext(), 6) * (numOfLine - 1);
                for (int numIndexOfLine = 0; numIndexOfLine < numOfLine; numIndexOfLine++) {
                    final Topic topic = topicList.get(lineIndex * topNumOfLine + numIndexOfLine);
                    TextView topicView = createTopicView();
                    // Each chip gets a share of the budget proportional to its weight. With
                    // weights 16, 20, 24 (total 60) and 888px, the widths are 236, 296 and 355.
                    // Truncation can leave a few pixels unused.
                    int columnWidth = (int) (finalTopLayoutWidth * (measureTopicWidth(topic) * 1.0f / totalWidth));
                    LOG.d(TAG, "initTopics lineIndex=" + lineIndex + ", numIndexOfLine=" + numIndexOfLine
                            + ", finalWidth=" + finalWidth + ", columnWidth=" + columnWidth);
                    LinearLayout.LayoutParams topParams = new LinearLayout.LayoutParams(
                            columnWidth,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Margins only between chips, matching the numOfLine - 1 gaps subtracted from
                    // the budget.
                    if (numIndexOfLine != 0) {
                        topParams.setMarginStart(UiUtils.dp2px(rootView.getContext(), 6));
                    }
                    topicView.setLayoutParams(topParams);
                    lineLayout.addView(topicView);
                    bindTopicView(topic, topicView);
                }
            }
        }
    }

    /**
     * 新建一行显示的TOPIC VIEW
     */
    public final TextView createTopicView() {
        TextView topicView = new TextView(rootView.getContext());
        topicView.setTextColor(Color.WHITE);
        topicView.setPadding(DisplayUtils.dipToPx(rootView.getContext(), 8), DisplayUtils.dipToPx(rootView.getContext(), 6),
                DisplayUtils.dipToPx(rootView.getContext(), 8), DisplayUtils.dipToPx(rootView.getContext(), 6));
        topicView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        topicView.setLines(1);
        topicView.setMaxLines(1);
        topicView.setSingleLine(true);
        // Keywords longer than the column width are cut with an ellipsis on one line instead of
        // growing the row.
        topicView.setEllipsize(TextUtils.TruncateAt.END);
        topicView.setGravity(Gravity.CENTER);
        Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
        topicView.setTypeface(typeface);
        return topicView;

    }

    /**
     * Weights a chip by its keyword's character count, clamped to 16..37. "cats" counts as 16 and
     * a 50-character keyword as 37, so short keywords don't get tiny chips.
     */
    public final int measureTopicWidth(Topic topic) {
        int maxLen = 37;
        int minLen = 16;
        int len = topic.getKeyword().length();
        len = (len <= maxLen) ? len : maxLen;
        len = Math.max(len, minLen);
        return len;
    }

    // 给TOPIC VIEW赋值，绘制背景颜色，设置TOPIC文字点击事件
    public final void bindTopicView(Topic item, TextView topicView) {
        topicView.setText(item.getKeyword());
        GradientDrawable topicDrawable = new GradientDrawable();
        topicDrawable.setColor(item.getColorValue());
        // GradientDrawable takes the radius in pixels, so the rounding looks smaller on denser
        // screens.
        topicDrawable.setCornerRadius(16);
        topicDrawable.setAlpha(190);
        topicView.setBackground(topicDrawable);
        topicView.setOnClickListener(v -> onTopicClicked(item, v));
    }

    public ImageView clearButton;

    public void setupClearButton() {
        clearButton = rootView.findViewById(R.id.search_text_close);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the watcher, which hides the suggestion list and
                // this button.
                searchInput.setText("");
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
    }

    public final void onTopicsReloaded(TopicHintManager topicHintManager) {
        postTopicsRefresh();
    }

    /**
     * 监听软键盘点击
     */
    public final boolean onEditorAction(EditText searchInput, TextView v, int actionId, KeyEvent event) {
        // Search, Go and Done all submit; other actions return false and keep their default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_DONE) {
            String query = searchInput.getText().toString();
            if (TextUtils.isEmpty(query)) {
                // With an empty box, the hint text is searched instead, so a hinted keyword can be
                // submitted without typing.
                query = searchInput.getHint().toString();
            }
            if (TextUtils.isEmpty(query)) {
                return false;
            }
            // Clearing the box through the watcher also hides suggestions and the clear button.
            // Returning true consumes the action.
            this.searchInput.setText("");
            openSearch(query, "_IME");
            HashMap<String, String> params = new HashMap<>();
            params.put("from", fromSource);
            params.put("query", query);
            Analytics.getInstance().trackEventMap("search_edit_go", params);
            return true;
        }
        return false;
    }

    public final void onTopicClicked(Topic topic, View v) {
        openSearch(topic.getKeyword(), "_KEYWORD");
        HashMap<String, String> params = new HashMap<>();
        params.put("from", fromSource);
        params.put("query", topic.getKeyword());
        Analytics.getInstance().trackEventMap("search_topic_click", params);

    }

    public final void onSuggestionClicked(String suggestion) {
        // The list is hidden first so it isn't left open behind the results page.
        suggestionList.setVisibility(View.GONE);
        openSearch(suggestion, "_SUGGESTION");
        HashMap<String, String> params = new HashMap<>();
        params.put("from", fromSource);
        params.put("query", suggestion);
        Analytics.getInstance().trackEventMap("search_suggestion_go", params);
    }

    /**
     * 监听事件
     */
    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    /**
     * 打开搜索结果
     */
    public void openSearch(String query, String source) {
        //判断搜索引擎
        String regionCode = Locale.getDefault().getCountry();
        LOG.d(TAG, "regionCode===" + regionCode);
        // The engine is chosen by the default locale's country code, such as "US".
        String targetUrl = CountrySearchEngineMap.getEngineUrl(regionCode);
        String newUrl = targetUrl;
        // A null query leaves the template's {searchTerms} placeholder unchanged. replace
        // substitutes every occurrence with the URL-encoded query.
        if (query != null) {
            newUrl = newUrl.replace("{searchTerms}", Uri.encode(query));
        }
        // Each search gets a fresh short request id, passed to the detail opener.
        String shortRequestId = SystemUtils.generateShortRequestId();
        PicDetailOpener.openPicDetailByUrl(activity, newUrl, "search_keyword",
                false, "search", "news",shortRequestId,"", "",null);
    }

    public void refreshTopics() {
        // Same reload path as the constructor, for callers that want fresh topics later.
        TopicLoader.loadTopicsDefault(topicHintManager -> onTopicsRefreshed(topicHintManager));
    }

    public final void onTopicsRefreshed(TopicHintManager topicHintManager) {
        postTopicsRefresh();
    }

    /**
     * 发送请求获取搜索建议词
     */
    public final void fetchSuggestions(String query) {
        // 从网络获取建议词  
        String url = "https://search.yahoo.com/sugg/gossip/gossip-us-ura/?output=fxjson&command=" + Uri.encode(query);
        Request request = new Request.Builder()
                .url(url)
                .build();

        // enqueue returns at once. The callbacks run on an OkHttp thread, so any view change is
        // posted back to rootView.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.error(TAG, "fetchSuggestions onFailure", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful() && response.body() != null) {
                    String json = response.body().string();
                    try {
                        JsonArray root = JsonParser.parseString(json).getAsJsonArray();
                        // Expected shape is an array whose second element is the suggestion list.
                        // For ["cat",["cat food","cat toys"]] the result is ["cat food","cat
                        // toys"].
                        if (root.size() >= 2 && root.get(1).isJsonArray()) {
                            JsonArray suggestionsArray = root.get(1).getAsJsonArray();
                            List<String> result = new ArrayList<>();

                            // 安全解析每个元素  
                            for (JsonElement element : suggestionsArray) {
                                // Numbers and booleans are primitives too and are added as text.
                                // JSON null and nested objects are logged and skipped.
                                if (element != null && element.isJsonPrimitive()) {
                                    result.add(element.getAsString());
                                } else {
                                    Logger.debug(TAG, "Non-string suggestion found: " + element);
                                }
                            }

                            rootView.post(() -> deliverSuggestions(result));
                        } else {
                            Logger.warn(TAG, "Invalid JSON structure: " + json);
                        }
                    } catch (JsonSyntaxException e) {
                        Logger.error(TAG, "JSON syntax error: " + json, e);
                    } catch (IllegalStateException e) {
                        Logger.error(TAG, "Invalid JSON type conversion", e);
                    }
                }
                // Reached after a non-success response as well as after each handled parse
                // outcome.
                response.close();
            }

            public final void deliverSuggestions(List<String> result) {
                // Drops stale replies. If the user types "ca" and then "cat", a late reply for
                // "ca" is ignored because the box now reads "cat".
                if (query.equals(searchInput.getText().toString())) {
                    showSuggestions(result);
                }
            }
        });
    }

    /**
     * 显示搜索建议词，搜索栏为空时不处理
     */
    public final void showSuggestions(List<String> suggestions) {
        // An empty result hides the list instead of showing an empty panel.
        if (searchInput.getText().length() > 0) {
            suggestionAdapter.setItems(suggestions);
            suggestionList.setVisibility(suggestions.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

}
