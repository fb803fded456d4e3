/*
 * Callback that receives an integer event type and the affected path.
 */
package app.folder.observer;

public interface ChangeListener
{
	public void onFileEvent(int eventType, String path);
}
