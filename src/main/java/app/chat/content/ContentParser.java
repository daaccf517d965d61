/*
 * Serializable hook that turns a raw content string into an Attachment.
 */
package app.chat.content;

import java.io.Serializable;

import attachment.Attachment;

public interface ContentParser extends Serializable {
     Attachment parseContent(String content);
}
