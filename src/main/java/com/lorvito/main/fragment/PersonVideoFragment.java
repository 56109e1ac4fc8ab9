/*
 * Shows one user's videos as a three-column grid of thumbnails and opens a playlist player when
 * one is tapped. onCreate builds the adapter once; onCreateView inflates the layout, wires the
 * grid and click handler, then calls getVideoList, whose callback fills the adapter. The host must
 * be a PersonActivity, because its getToUid supplies the user id for both the request and the
 * player. A tap stores the adapter's whole list in VideoStorge under "videoList" before
 * forwarding, so the player can look up the same list by that key and start at the tapped
 * position.
 */
package com.lorvito.main.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.L;
import com.lorvito.main.R;
import com.lorvito.main.activity.PersonActivity;
import com.lorvito.main.http.MainHttpUtil;
import com.lorvito.main.video.activity.VideoPlayListActivity;
import com.lorvito.main.video.bean.VideoBean;
import com.lorvito.main.video.utils.VideoStorge;

import java.util.List;

public class PersonVideoFragment extends Fragment{

    private RecyclerView recyclerView;
    private PseronVideoAdapter adapter;
    /**
     * Starts at 1 and nothing in this class changes it, so each response goes through setNewData;
     * the addData branch runs only if page is raised elsewhere.
     */
    private int               page = 1;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate rather than onCreateView, so the adapter and its data belong to the
        // fragment instance and outlive a rebuilt view.
        adapter = new PseronVideoAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.views_person_video, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                L.e("PseronVideoViewHolder 视频长度--->"+adapter1.getData().size());
                // Must run before forward: the player finds the list by the "videoList" key passed
                // next, and position indexes into this same list.
                VideoStorge.getInstance().put("videoList",adapter1.getData());
                VideoPlayListActivity.forward(getContext(),((PersonActivity)getContext()).getToUid(),position,"videoList",1);
            }
        });
        getVideoList();
        return view;
    }

    private void getVideoList(){
        MainHttpUtil.getUserVideoList(((PersonActivity)getContext()).getToUid(),1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                L.e("获取用户视频--》"+code);
                // Anything other than code 200 with at least one info string is ignored; info[0]
                // is a JSON object whose "data" field holds the video array.
                if (code==200&&info.length>0){
                    JSONObject obj = JSON.parseObject(info[0]);
                    L.e("返回数据--》"+obj.toJSONString());
                    List<VideoBean>videoBeanList = JSON.parseArray(obj.getString("data"),VideoBean.class);
                    // An empty or missing first page returns early, so setNewData is never called
                    // with null and the grid keeps whatever it showed before.
                    if (page==1&&(videoBeanList==null||videoBeanList.size()<=0)){
                        return;
                    }
                    if (page==1){
                        adapter.setNewData(videoBeanList);
                    }else {
                        adapter.addData(videoBeanList);
                    }
                }
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Turns off the list's own nested scrolling, so the outer scrolling container moves the
        // whole page while the grid stays at full height.
        recyclerView.setNestedScrollingEnabled(false);
    }


    public class PseronVideoAdapter extends BaseQuickAdapter<VideoBean,BaseViewHolder>{

        public PseronVideoAdapter(){
            super(R.layout.item_person_video);
        }

        @Override
        protected void convert(BaseViewHolder holder, VideoBean item) {
            // The thumbnail comes from the video's getUrls value; if loading fails, the bg_find
            // image is shown instead.
            Glide.with(getContext()).load(item.getUrls()).error(R.mipmap.bg_find).into((ImageView) holder.getView(R.id.bg));
        }
    }
}
