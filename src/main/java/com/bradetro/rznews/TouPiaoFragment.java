package com.bradetro.rznews;

import android.support.v4.app.Fragment;

/**
 * 投票栏目（视频栏目没有频道时的占位）
 */
public class TouPiaoFragment extends Fragment {
}
