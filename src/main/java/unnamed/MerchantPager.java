package unnamed;

import android.support.v4.app.Fragment;

/**
 * 商户入网界面，多页布局的Pager
 */
public interface MerchantPager {

    /**
     * 根据页面索引获取页面
     *
     * @param position 页面索引
     * @return Fragment页面
     */
    Fragment getItem(int position);

    /**
     * 加入下一个页面
     */
    void addPage();

    /**
     * 获取页面总数
     *
     * @return 页面总数
     */
    int getCount();

    /**
     * 通知各页面刷新数据
     */
    public void onResume();

    /**
     * 页面事件回调
     */
    public interface PagerListener {

        /**
         * 告知父容器页面变化
         *
         * @param position 当前页面索引
         */
        public void onPageSelected(int position);

        /**
         * 通知容器刷新
         */
        public void onRefresh();
    }
}
