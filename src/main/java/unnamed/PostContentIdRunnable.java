/*
 * Runnable that posts the document reader's content id on its message bus; the id is read when run
 * executes, not when the runnable is built.
 */
package unnamed;

import au.com.brasazo.ui.docs.IngestedDocumentReaderFragment;

public final class PostContentIdRunnable implements Runnable
{
	final IngestedDocumentReaderFragment fragment;

	public PostContentIdRunnable(IngestedDocumentReaderFragment readerFragment)
	{
		this.fragment = readerFragment;
	}

	@Override
	public final void run()
	{
		this.fragment.messageBus.post(new ContentIdEvent(this.fragment.contentId));
	}
}
