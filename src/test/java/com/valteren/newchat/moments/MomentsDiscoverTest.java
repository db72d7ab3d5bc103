/*
 * Robolectric tests for the discover news feed as seen by student and teacher logins. They also
 * cover the organisation page, the article web view, video and voice playback, sharing, and the
 * content results of the search screen. discover waits until a feed fragment's list has items, and
 * titles joins those titles in feed order. discovery and addDiscovery read or add news items in
 * StandInServer's discoveries map, before or after the app loads them. Media addresses are
 * registered with ShadowMediaPlayer before any player uses them, so playback can start under
 * Robolectric.
 */
package com.valteren.newchat.moments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.valteren.newchat.R;
import com.valteren.newchat.activity.HomeActivity;
import com.valteren.newchat.activity.address.SearchActivity;
import com.valteren.newchat.activity.address.fragment.ContentFragment;
import com.valteren.newchat.activity.home.HomePageDetailActivity;
import com.valteren.newchat.activity.home.HomePageWebDetailActivity;
import com.valteren.newchat.activity.home.NewsActivity;
import com.valteren.newchat.activity.home.VedioShowActivity;
import com.valteren.newchat.bean.HomePageBean;
import com.valteren.newchat.fragment.home.HomePageFragment;
import com.valteren.newchat.fragment.home.MessageFragment;
import com.valteren.newchat.fragment.home.TeacherDiscoverFragment;
import com.valteren.newchat.utils.SharedPreferencesUtils;
import com.valteren.newchat.utils.SoundUtils;

import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.server.StandInServer;

/** The discover (news) feed, its organisations, articles, media, sharing, and content search. */
public class MomentsDiscoverTest extends MomentsTestBase {
    /**
     * Titles of the three seeded news items, in the order the feed must show them.
     */
    private static final String SINGER = "第十届校园歌手大赛报名开始", RADIO = "校园广播：本周校园新闻", LIBRARY = "图书馆开放时间调整";

    @Test
    public void studentSeesTheNewsFeedWithTheWeather() {
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        RecyclerView rv = discover(home, HomePageFragment.class);
        assertEquals(SINGER + "," + RADIO + "," + LIBRARY, titles(rv));
        assertTrue(screenText(row(rv, 0)).contains("校团委"));
        // Weather is awaited through the weather_content preference. The expected icon is the
        // mipmap named w plus weather_id.fa, so an fa of 00 would name w00.
        await("weather", () -> !"".equals(SharedPreferencesUtils.getInstance(home).get("weather_content", "")));
        JSONObject weather = JSONObject.parseObject((String) SharedPreferencesUtils.getInstance(home).get("weather_content", ""));
        int icon = home.getResources().getIdentifier("w" + weather.getJSONObject("weather_id").getString("fa"), "mipmap", home.getPackageName());
        ImageView shown = fragment(home, HomePageFragment.class).getView().findViewById(R.id.iv_weather);
        // The weather ImageView's drawable must have been created from exactly that resource id.
        assertEquals(icon, shadowOf(shown.getDrawable()).getCreatedFromResId());

        // The library's only news item moves to the youth league: the library's page lists none.
        StandInServer.read(s -> discovery(LIBRARY).put("orgId", "1"));
        // Row 2 is the library item; tapping its head opens the organisation page it belongs to.
        click(row(rv, 2).findViewById(R.id.iv_head));
        NewsActivity news = awaitNext(home, NewsActivity.class);
        await("organisation", () -> screenText(news.getWindow().getDecorView()).contains("滨海理工大学图书馆"));
        // settle lets the organisation page finish loading. Its list must then be empty, because
        // its only item now belongs to organisation 1.
        settle();
        assertEquals(0, items(news.findViewById(R.id.recyclerView)).size());
    }

    @Test
    public void teacherSeesTheNewsFeed() {
        HomeActivity home = login(TEACHER, TEACHER_PWD);
        RecyclerView rv = discover(home, TeacherDiscoverFragment.class);
        assertEquals(SINGER + "," + RADIO + "," + LIBRARY, titles(rv));
    }

    @Test
    public void likesAndCollectsANewsItem() {
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        RecyclerView rv = discover(home, HomePageFragment.class);
        // Liking row 2 raises its count from 1 to 2.
        click(row(rv, 2).findViewById(R.id.ll_zan));
        await("liked", () -> items(rv).get(2).isLiked());
        assertEquals("2", text(row(rv, 2).findViewById(R.id.tv_zan_count)));
        // The asserted key order means the likes keep insertion order, so the earlier liker s1002
        // comes before s1001.
        assertEquals("[s1002, s1001]", discovery(LIBRARY).getJSONObject("likes").keySet().toString());
        click(row(rv, 2).findViewById(R.id.iv_more));
        menu("收藏");
        await("collected", () -> "收藏成功".equals(lastToast()));
        String id = discovery(LIBRARY).getString("id");
        assertTrue(StandInServer.read(s -> s.collections.values().stream().anyMatch(c -> id.equals(c.getString("targetId")))));
    }

    @Test
    public void playsANewsVideoAndAVoiceClip() {
        String video = "http://gate.example/file/seed/news-video.mp4", voice = "http://gate.example/file/seed/news-radio.wav";
        // The video is registered as a Uri data source with the application context, and the voice
        // clip as a plain string. MediaInfo gives durations of 8000 and 5000 ms with a preparation
        // delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(video)), new ShadowMediaPlayer.MediaInfo(8000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // An uploadType 2 item carrying the video address. As the newest item it takes row 0,
        // which pushes the radio item from row 1 to row 2.
        addDiscovery("校园宣传片", 2, video);
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        RecyclerView rv = discover(home, HomePageFragment.class);
        assertEquals("校园宣传片", items(rv).get(0).getTitle());

        // Tapping the radio item's voice button must start SoundUtils playing and mark the button
        // as selected.
        click(row(rv, 2).findViewById(R.id.iv_voice_start));
        assertTrue(SoundUtils.getInstance().isPlay());
        assertTrue(row(rv, 2).findViewById(R.id.iv_voice_start).isSelected());

        click(row(rv, 0).findViewById(R.id.rl_vedio));
        VedioShowActivity player = awaitNext(home, VedioShowActivity.class);
        // Playback is judged by the loading view being hidden and the placeholder image no longer
        // showing.
        await("playing", () -> !player.findViewById(R.id.ll_loading).isShown());
        assertFalse(player.findViewById(R.id.iv_temp).isShown());
    }

    @Test
    public void opensANewsOrganisationAndAnArticleWithItsLikeBarAndSharesIt() {
        String page = "http://app.example/singer";
        // Adds an uploadType 1 item whose source is a web page. It becomes row 0 under
        // organisation 1, and its id is kept for the share text.
        String id = addDiscovery("歌手大赛报名须知", 1, page);
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        RecyclerView rv = discover(home, HomePageFragment.class);
        click(row(rv, 0).findViewById(R.id.iv_head));
        NewsActivity news = awaitNext(home, NewsActivity.class);
        await("organisation", () -> screenText(news.getWindow().getDecorView()).contains("滨海理工大学共青团委员会"));
        RecyclerView posts = news.findViewById(R.id.recyclerView);
        // Waits for at least four news items, then checks that the new item is among them.
        await("its news", () -> posts.getAdapter().getItemCount() >= 4);
        assertTrue(screenText(posts).contains("歌手大赛报名须知"));

        click(row(rv, 0));
        HomePageDetailActivity d = awaitNext(home, HomePageDetailActivity.class);
        // The new item's sourceType 1 must show this source label, and tapping the label opens the
        // web article.
        await("detail", () -> "原创".equals(text(d.findViewById(R.id.tv_source))));
        click(d.findViewById(R.id.tv_source));
        HomePageWebDetailActivity article = awaitNext(d, HomePageWebDetailActivity.class);
        // The article's WebView must have loaded the item's sourceUrl.
        assertEquals(page, shadowOf((WebView) article.findViewById(R.id.wb)).getLastLoadedUrl());
        click(article.findViewById(R.id.ll_zan));
        // Liking in the article takes the count from 0 to 1 and records s1001 on the server.
        await("liked", () -> "1".equals(text(article.findViewById(R.id.tv_zan_count))));
        assertTrue(discovery("歌手大赛报名须知").getJSONObject("likes").containsKey("s1001"));

        click(article.findViewById(R.id.iv_share));
        // The share menu's more choice starts a chooser wrapping a send intent, whose text is the
        // share address ending in the item id.
        menu("更多");
        Intent chooser = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://activity.newchat.example/share/" + id, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void searchesMomentsAndNews() {
        HomeActivity home = login(STUDENT, STUDENT_PWD);
        click(home.findViewById(R.id.fl_message));
        click(fragment(home, MessageFragment.class).getView().findViewById(R.id.l_layout_search));
        SearchActivity search = awaitNext(home, SearchActivity.class);
        type(search.findViewById(R.id.et_search), "图书馆");
        // Enter is dispatched as a key-down event on the search box to run the search.
        search.findViewById(R.id.et_search).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        RecyclerView rv = fragment(search, ContentFragment.class).getView().findViewById(R.id.rv_list);
        // Expects two results: a moment first, then the library news item. Tapping the news result
        // opens its detail.
        await("results", () -> items(rv).size() == 2);
        assertEquals("周末去图书馆自习，有人一起吗？", items(rv).get(0).getContent());
        assertEquals(LIBRARY, items(rv).get(1).getTitle());
        click(row(rv, 1));
        HomePageDetailActivity d = awaitNext(search, HomePageDetailActivity.class);
        await("news detail", () -> screenText(d.getWindow().getDecorView()).contains(LIBRARY));
    }

    /**
     * Generic over the fragment type so the student and teacher feeds can share it.
     */
    private static <F extends android.support.v4.app.Fragment> RecyclerView discover(HomeActivity home, Class<F> type) {
        RecyclerView rv = fragment(home, type).getView().findViewById(R.id.rv_list);
        await("news loaded", () -> items(rv).size() > 0);
        return rv;
    }

    private static String titles(RecyclerView rv) {
        return items(rv).stream().map(HomePageBean::getTitle).collect(Collectors.joining(","));
    }

    private static JSONObject discovery(String title) {
        // The first news item with exactly this title; get throws if there is none.
        return StandInServer.read(s -> s.discoveries.values().stream().filter(d -> title.equals(d.getString("title"))).findFirst().get());
    }

    /** The school's news office publishes a news item of organisation 1 (upload type 1 or 2, with its source URL). */
    private static String addDiscovery(String title, int uploadType, String sourceUrl) {
        // Built inside read, so the id is taken and the item inserted in one step on the server
        // state. The id is d plus 900 plus the current count, so with three items it is d903.
        return StandInServer.read(s -> {
            JSONObject d = new JSONObject();
            String id = "d" + (900 + s.discoveries.size());
            d.put("id", id);
            d.put("orgId", "1");
            d.put("title", title);
            d.put("content", title + "，详见原文。");
            d.put("images", new com.alibaba.fastjson.JSONArray());
            d.put("uploadType", uploadType);
            d.put("sourceUrl", sourceUrl);
            d.put("sourceType", 1);
            d.put("author", "校团委宣传部");
            d.put("derivation", "校团委");
            // A creation time of now makes this the newest item.
            d.put("createTime", System.currentTimeMillis());
            // new JSONObject(true) makes an ordered map, so likes keep the order they were added
            // in.
            d.put("likes", new JSONObject(true));
            s.discoveries.put(id, d);
            return id;
        });
    }
}
