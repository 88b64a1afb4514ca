// Stand-in for the Umeng app-update SDK's dialog button callback (com.umeng.update).
package com.umeng.update;

public interface UmengDialogButtonListener {
    void onClick(int button);
}
