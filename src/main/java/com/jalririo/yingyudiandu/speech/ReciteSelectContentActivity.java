package com.jalririo.yingyudiandu.speech;

/**
 * 背诵课文 under the name the reader's 背诵 tool used: the same screen as
 * ReciteSelectContent2Activity (extra cid), which its callers now open.
 */
public class ReciteSelectContentActivity extends ReciteSelectContent2Activity {
}
