/*
 * Sprite2 subclass holding its owning AboutScreen; the superclass always gets 7.
 */
package unnamed;

final class OwnerSprite extends Sprite2 {
    //指向父级
    final AboutScreen owner;

    public OwnerSprite(AboutScreen owner, int index, int maxAnimSpeed) {
        super(index, 7);
        this.owner = owner;
    }
}
