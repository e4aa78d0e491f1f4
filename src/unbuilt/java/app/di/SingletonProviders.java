package app.di;

/**
 * Holds 25 ViewModelFactory instances with indices 0 to 24, all built eagerly in the constructor.
 */
public final class SingletonProviders implements C7.e_2, F7.a_2
{
	public final AppComponent module;
	public final ViewModelFactory factory0;
	public final ViewModelFactory factory1;
	public final ViewModelFactory factory2;
	public final ViewModelFactory factory3;
	public final ViewModelFactory factory4;
	public final ViewModelFactory factory5;
	public final ViewModelFactory factory6;
	public final ViewModelFactory factory7;
	public final ViewModelFactory factory8;
	public final ViewModelFactory factory9;
	public final ViewModelFactory factory10;
	public final ViewModelFactory factory11;
	public final ViewModelFactory factory12;
	public final ViewModelFactory factory13;
	public final ViewModelFactory factory14;
	public final ViewModelFactory factory15;
	public final ViewModelFactory factory16;
	public final ViewModelFactory factory17;
	public final ViewModelFactory factory18;
	public final ViewModelFactory factory19;
	public final ViewModelFactory factory20;
	public final ViewModelFactory factory21;
	public final ViewModelFactory factory22;
	public final ViewModelFactory factory23;
	public final ViewModelFactory factory24;

	public SingletonProviders(AppComponent module, final ModuleProvider moduleProvider)
	{
		this.module = module;
		// Each factory receives this before the later fields are assigned, so those fields are
		// still null at that point. The indices are distinct and run 0 to 24, so another factory
		// would take index 25.
		this.factory0 = new ViewModelFactory(module, this, 0);
		this.factory1 = new ViewModelFactory(module, this, 1);
		this.factory2 = new ViewModelFactory(module, this, 2);
		this.factory3 = new ViewModelFactory(module, this, 3);
		this.factory4 = new ViewModelFactory(module, this, 4);
		this.factory5 = new ViewModelFactory(module, this, 5);
		this.factory6 = new ViewModelFactory(module, this, 6);
		this.factory7 = new ViewModelFactory(module, this, 7);
		this.factory8 = new ViewModelFactory(module, this, 8);
		this.factory9 = new ViewModelFactory(module, this, 9);
		this.factory10 = new ViewModelFactory(module, this, 10);
		this.factory11 = new ViewModelFactory(module, this, 11);
		this.factory12 = new ViewModelFactory(module, this, 12);
		this.factory13 = new ViewModelFactory(module, this, 13);
		this.factory14 = new ViewModelFactory(module, this, 14);
		this.factory15 = new ViewModelFactory(module, this, 15);
		this.factory16 = new ViewModelFactory(module, this, 16);
		this.factory17 = new ViewModelFactory(module, this, 17);
		this.factory18 = new ViewModelFactory(module, this, 18);
		this.factory19 = new ViewModelFactory(module, this, 19);
		this.factory20 = new ViewModelFactory(module, this, 20);
		this.factory21 = new ViewModelFactory(module, this, 21);
		this.factory22 = new ViewModelFactory(module, this, 22);
		this.factory23 = new ViewModelFactory(module, this, 23);
		this.factory24 = new ViewModelFactory(module, this, 24);
	}
}
