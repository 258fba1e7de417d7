/*
 * Tab switch callback, implemented by LotteryFragment and called from onNavigate.
 */
package lottery;

interface TabNavigator {
    void apply();
}
