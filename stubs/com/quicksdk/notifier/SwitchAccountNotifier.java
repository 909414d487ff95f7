// Stand-in for the aggregator SDK's switch-account listener (a login result for the new account).
package com.quicksdk.notifier;

public interface SwitchAccountNotifier extends LoginNotifier {
}
