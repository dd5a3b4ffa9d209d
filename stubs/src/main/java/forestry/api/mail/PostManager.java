// Stand-in for Forestry's static mail registry holder.
package forestry.api.mail;

public class PostManager {
    public static IPostRegistry postRegistry;
}
