/*
 * Wraps a single ScreenProjector built for the given GlRenderer.
 */
package app.render;

public class ProjectorHolder
{
	public ScreenProjector projector;
	
	public ProjectorHolder(final GlRenderer renderer) {
		this.projector = new ScreenProjector(renderer);
	}
}
