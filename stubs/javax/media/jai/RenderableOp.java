// Stand-in for javax.media.jai.RenderableOp (Java Advanced Imaging); the program only stores
// references of this type and never creates one.
package javax.media.jai;

/**
 * A renderable operation node (type only).
 */
public class RenderableOp
{
}
