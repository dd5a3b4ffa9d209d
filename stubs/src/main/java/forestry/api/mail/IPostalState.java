// Stand-in for Forestry's delivery result API.
package forestry.api.mail;

public interface IPostalState {
    boolean isOk();
}
