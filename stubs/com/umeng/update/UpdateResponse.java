// Stand-in for the Umeng app-update SDK's update description (com.umeng.update). This stand-in
// never reports an update, so no instance is ever made.
package com.umeng.update;

public class UpdateResponse {
}
