package com.galvoro.app.view.fragment;

import android.app.Fragment;

/**
 * 首页各页的基类
 */
public class CommonFragment extends Fragment {
}
